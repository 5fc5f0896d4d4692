/*
 * Wraps the request holder that device facts are filled into. The nested class has only setters,
 * so values go in one field at a time and nothing in this class reads them back.
 */
package com.games.hywl.sdk.model;

/**
 * Device facts the page asks for through getDeviceInfo.
 */
public class DeviceInfo {

    /**
     * Every field starts unset: strings are null and lastTrafficBytes is 0 until its setter is
     * called.
     */
    public static class DeviceInforRequest {
        private String network;
        private String imei;
        private String mac;
        private String id;
        private String mcversion;
        private String info;
        /**
         * This is the only non-string field. Its long type matches CommonUtils.getTotalBytes,
         * which adds two byte counts.
         */
        private long lastTrafficBytes;
        private String idMd5;
        private String adid;
        private String appid;
        private String gameid;
        private String sdkversion;

        public void setNetwork(String network) {
            this.network = network;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMcversion(String mcversion) {
            this.mcversion = mcversion;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public void setLastTrafficBytes(long lastTrafficBytes) {
            this.lastTrafficBytes = lastTrafficBytes;
        }

        public void setIdMd5(String idMd5) {
            this.idMd5 = idMd5;
        }

        public void setAdid(String adid) {
            this.adid = adid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public void setGameid(String gameid) {
            this.gameid = gameid;
        }

        public void setSdkversion(String sdkversion) {
            this.sdkversion = sdkversion;
        }
    }
}
