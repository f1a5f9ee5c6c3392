package kz.ralravia.data.model.gallery;

public class Gallery {
}
