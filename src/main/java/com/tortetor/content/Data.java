/*
 * A class with no members whose private constructor blocks creating instances from outside it.
 */
package com.tortetor.content;

public class Data {
    private Data() {
    }
}
