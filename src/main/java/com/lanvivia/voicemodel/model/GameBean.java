/*
 * Describes one game with its product id and code, display name, service name, images and room
 * count, plus a check flag that callers can set.
 */
package com.lanvivia.voicemodel.model;

/** A cloud game that rooms are built for. */
public class GameBean {
    private int productid;
    private String productcode;
    private String name;
    private String service_name;
    private String pic_service_main;
    private String cover;
    private int room_num;
    private boolean check;

    /**
     * Leaves every field at its default: ints are 0, strings null and check false.
     */
    public GameBean() {
    }

    /**
     * Sets only the two product keys; name, images, room_num and check keep their defaults.
     */
    public GameBean(int productid, String productcode) {
        this.productid = productid;
        this.productcode = productcode;
    }

    public int getProductid() {
        return productid;
    }

    public void setProductid(int productid) {
        this.productid = productid;
    }

    public String getProductcode() {
        return productcode;
    }

    public void setProductcode(String productcode) {
        this.productcode = productcode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getService_name() {
        return service_name;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }

    public String getPic_service_main() {
        return pic_service_main;
    }

    public void setPic_service_main(String pic_service_main) {
        this.pic_service_main = pic_service_main;
    }

    /**
     * cover and room_num have getters only, so only direct field writes set them.
     */
    public String getCover() {
        return cover;
    }

    public int getRoom_num() {
        return room_num;
    }

    public boolean isCheck() {
        return check;
    }

    /**
     * check defaults to false and changes only through setCheck or a direct field write.
     */
    public void setCheck(boolean check) {
        this.check = check;
    }
}
