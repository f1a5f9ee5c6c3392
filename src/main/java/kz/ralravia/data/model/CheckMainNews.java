/*
 * Declares no fields or methods, so an instance carries no data.
 */
package kz.ralravia.data.model;

public class CheckMainNews {
}
