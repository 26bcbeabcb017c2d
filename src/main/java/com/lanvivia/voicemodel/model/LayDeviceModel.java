/*
 * Write-only holder for the device's name, brand, model, manufacturer and screen size. Every field
 * has a setter and none has a getter.
 */
package com.lanvivia.voicemodel.model;

/** Report part: the device. */
public class LayDeviceModel {
    private String name;
    private String brand;
    private String model;
    private String manufacturer;
    /**
     * The screen width and height are ints that stay 0 if their setters are never called. Their
     * field names keep the snake_case spelling.
     */
    private int screen_width;
    private int screen_height;

    public void setName(String name) {
        this.name = name;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setScreen_width(int screen_width) {
        this.screen_width = screen_width;
    }

    public void setScreen_height(int screen_height) {
        this.screen_height = screen_height;
    }
}
