package kz.ralravia.data.model;

public class Comment {
}
