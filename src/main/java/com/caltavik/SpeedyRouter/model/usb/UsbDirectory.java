package com.caltavik.SpeedyRouter.model.usb;

import java.util.List;

/**
 * Reply of the router's USB web API, read with Gson: {"code":0,"stok":"..","list":[{"name":..,
 * "path":..,"dir":true,"size":..}]}. The login reply carries the stok; the device list and a
 * directory listing carry the entries (a device is a folder entry).
 */
public class UsbDirectory {

    private int code;
    private String stok;
    private List<FileBean> list;

    public int getCode() {
        return code;
    }

    public String getStok() {
        return stok;
    }

    public List<FileBean> getList() {
        return list;
    }

    public static class FileBean {
        private String name;
        private String path;
        private boolean dir;
        private long size;

        public String getName() {
            return name;
        }

        public String getPath() {
            return path;
        }

        public boolean isDir() {
            return dir;
        }

        public long getSize() {
            return size;
        }
    }
}
