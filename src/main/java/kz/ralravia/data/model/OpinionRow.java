package kz.ralravia.data.model;

public class OpinionRow extends BaseItem {
}
