package com.quasalin.attribution;

public final class R {
    private R(){}
}
