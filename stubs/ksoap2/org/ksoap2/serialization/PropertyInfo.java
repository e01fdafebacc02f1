/*
 * Stand-in for the ksoap2 library: one named property of a SoapObject.
 */
package org.ksoap2.serialization;

public class PropertyInfo {
    private String name;
    private Object value;

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    void set(String name, Object value) {
        this.name = name;
        this.value = value;
    }
}
