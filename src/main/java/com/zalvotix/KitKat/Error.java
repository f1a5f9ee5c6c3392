package com.zalvotix.KitKat;

/**
 * Ad's errors enum
 */
public enum Error {

    /**
     * Invalid request
     */
    INVALID_REQUEST,

    /**
     * No ads found, try again later
     */
    NO_FILL,

    /**
     * Error happened during request, please check network connection
     */
    NETWORK_ERROR,

    /**
     * Server returned an error
     */
    SERVER_ERROR,

    /**
     * Ad network request failed by timeout
     */
    TIMEOUT,

    /**
     * Ad with the given size does not exist
     */
    INVALID_AD_SIZE
}
