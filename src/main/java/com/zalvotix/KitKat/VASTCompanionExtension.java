/*
 * A serializable holder for four int edge values (top, right, bottom, left), each of which
 * defaults to 0.
 */
package com.zalvotix.KitKat;

import java.io.Serializable;

class VASTCompanionExtension implements Serializable {
    int top;
    int right;
    int bottom;
    int left;
}
