/*
 * Stand-in for the Baidu location SDK's point of interest, which no package registry serves:
 * only the name this app reads. Written for this project.
 */
package com.baidu.location;

public class Poi {
    private final String name;

    public Poi(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
