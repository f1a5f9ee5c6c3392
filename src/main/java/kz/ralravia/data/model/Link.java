package kz.ralravia.data.model;

import java.io.Serializable;

/**
 * One of a news item's links; the code reads none of its fields.
 */
public class Link implements Serializable {
}
