package kz.ralravia.data.model;

public class Video extends BaseItem {
}
