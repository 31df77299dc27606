// Stand-in for NoHttp's RequestMethod (com.yanzhenjie.nohttp, not served).
package com.yanzhenjie.nohttp;

public enum RequestMethod {
    GET, POST
}
