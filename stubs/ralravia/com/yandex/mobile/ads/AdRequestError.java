// Stand-in (see AdView.java).
package com.yandex.mobile.ads;

public class AdRequestError {
}
