package kz.ralravia.relap.models;

/** Relap's answer to a hit; only its HTTP status is read. */
public class BaseApiResponse {
}
