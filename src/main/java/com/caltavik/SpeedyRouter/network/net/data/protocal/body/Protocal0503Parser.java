/*
 * Holds the guest Wi-Fi message and gives per-band getters and setters over it, with index 0 for
 * 2.4 GHz and 1 for 5 GHz. The message is immutable, so each setter builds a changed copy,
 * replaces guest_info with it and returns this for chaining; a reference taken earlier keeps the
 * old values. Getters on a band the message lacks read a default detail, and setters first pad the
 * list until that band's index exists.
 */
package com.caltavik.SpeedyRouter.network.net.data.protocal.body;

import com.caltavik.SpeedyRouter.network.net.data.protocal.localprotobuf.UcMWifi;

import java.util.ArrayList;

/**
 * 0503: the guest Wi-Fi (one entry per band, 2.4 GHz first), its speed limit and open time with
 * the values the router offers. The setters change guest_info, which setWifiGuestNet sends.
 */
public class Protocal0503Parser extends BaseProtoBufParser {
    /**
     * The field starts as the default instance, not null, so getters work on an object built
     * without a message.
     */
    public UcMWifi.proto_guest_info guest_info = UcMWifi.proto_guest_info.getDefaultInstance();

    public Protocal0503Parser() {
    }

    public Protocal0503Parser(UcMWifi.proto_guest_info guest_info) {
        this.guest_info = guest_info;
    }

    private int index(boolean is24g) {
        return is24g ? 0 : 1;
    }

    /**
     * Falls back to the default detail when the list is too short, so getters return 0 or an empty
     * string instead of failing on an out-of-range index.
     */
    private UcMWifi.proto_wifi_detail detail(boolean is24g) {
        int i = index(is24g);
        return i < guest_info.getGuestDetailCount() ? guest_info.getGuestDetail(i)
                : UcMWifi.proto_wifi_detail.getDefaultInstance();
    }

    private Protocal0503Parser set(boolean is24g, UcMWifi.proto_wifi_detail d) {
        UcMWifi.proto_guest_info.Builder b = guest_info.toBuilder();
        // Pads the list with empty typed entries up to the band's index; the first entry added is
        // WIFI_2G and any later one WIFI_5G. From an empty list, a 5 GHz set adds a 2G entry at 0
        // and a 5G entry at 1.
        while (b.getGuestDetailCount() <= index(is24g)) {
            b.addGuestDetail(UcMWifi.proto_wifi_detail.newBuilder()
                    .setType(b.getGuestDetailCount() == 0 ? UcMWifi.WIFI_TYPE.WIFI_2G : UcMWifi.WIFI_TYPE.WIFI_5G));
        }
        // The existing entry's type is copied onto the new detail, so the detail a caller passes
        // cannot change which band the entry is.
        guest_info = b.setGuestDetail(index(is24g),
                d.toBuilder().setType(b.getGuestDetail(index(is24g)).getType()).build()).build();
        return this;
    }

    public int getEnable(boolean is24g) {
        return detail(is24g).getEnable();
    }

    public Protocal0503Parser setEnable(boolean is24g, int enable) {
        // Reads the band's current detail, or the default one, changes a single field and hands
        // the result to set, so the band's other fields are kept.
        return set(is24g, detail(is24g).toBuilder().setEnable(enable).build());
    }

    public String getSsid(boolean is24g) {
        return detail(is24g).getSsid();
    }

    public Protocal0503Parser setSsid(boolean is24g, String ssid) {
        return set(is24g, detail(is24g).toBuilder().setSsid(ssid).build());
    }

    public String getPasswd(boolean is24g) {
        return detail(is24g).getPasswd();
    }

    public Protocal0503Parser setPasswd(boolean is24g, String passwd) {
        return set(is24g, detail(is24g).toBuilder().setPasswd(passwd).build());
    }

    public String getPrefix(boolean is24g) {
        return detail(is24g).getPrefix();
    }

    public int getLimitRate() {
        return guest_info.getLimitRate();
    }

    public Protocal0503Parser setLimitRate(int rate) {
        guest_info = guest_info.toBuilder().setLimitRate(rate).build();
        return this;
    }

    public int getLimitTime() {
        return guest_info.getLimitTime();
    }

    public Protocal0503Parser setLimitTime(int time) {
        guest_info = guest_info.toBuilder().setLimitTime(time).build();
        return this;
    }

    public ArrayList<Integer> getRatetToptions() {
        return new ArrayList<>(guest_info.getRateOptionsList());
    }

    public ArrayList<Integer> getTimeoptions() {
        return new ArrayList<>(guest_info.getTimeOptionsList());
    }

    public int getMaxLimit() {
        return guest_info.getMaxLimit();
    }
}
