/*
 * Sends ad conversion events, such as hover time, with one tracking request per call and no
 * once-only check. trackConversion fills a ConversionUrl with ad, timing and page fields.
 * sendConversion then stores the context, which generateUrlString reads for device identifiers,
 * and sends the finished URL through HttpUtil.
 */
package com.youdao.sdk.other;

import android.content.Context;
import android.util.Base64;

public class ConversionReporter {

    private Context context;

    class ConversionUrl extends UrlBuilder {

        public ConversionUrl(String hostName) {
            initUrlString(hostName, "/api/push/sdk");
        }

        /**
         * The device identifiers, OS marker, API version and convertType 0 are appended last,
         * after the caller's fields.
         */
        @Override
        public String generateUrlString(String hostName) {
            DeviceInfo deviceInfo = DeviceInfo.getInstance(ConversionReporter.this.context);
            setImei(deviceInfo.getImei());
            setUdid(deviceInfo.getUdid());
            setAi(deviceInfo.getAuid());
            addOsParam();
            setApiVersion(deviceInfo.getApiVersion());
            setConvertTypeZero();

            return getFinalUrlString();
        }

        public void setRequestHt(String requestHt) {
            addParam("rht", requestHt);
        }

        public void setConvertTypeZero() {
            addParam("convertType", "0");
        }

        public void setHt(String ht) {
            addParam("ht", ht);
        }

        public void setLt(String lt) {
            addParam("lt", lt);
        }

        public void setPt(String pt) {
            addParam("pt", pt);
        }

        /**
         * fd is encrypted with EncryptUtil and then Base64-encoded without line breaks; an
         * encryption exception is only printed.
         */
        public void setEncryptedFd(String fd) {
            byte[] encryptedFd = null;
            try {
                encryptedFd = EncryptUtil.encrypt("CHANGEME", fd);
            } catch (Exception e) {
                e.printStackTrace();
            }
            addParam("fd", Base64.encodeToString(encryptedFd, Base64.NO_WRAP));
        }

        public void setPu(String pu) {
            addParam("pu", pu);
        }


        public void setLp(String lp) {
            addParam("lp", lp);
        }

        public void setBid(String bid) {
            addParam("BID", bid);
        }

        public void setTy(String ty) {
            addParam("ty", ty);
        }

        public void setT(String t) {
            addParam("t", t);
        }

        public void setAi(String ai) {
            addParam("ai", ai);
        }

        public void setImei(String imei) {
            addParam("imei", imei);
        }

        private void setSeq(String seq) {
            addParam("seq", seq);
        }

        public void addOsParam() {
            addParam("os", "ANDROID");
        }

        public void setSlotId(String slotId) {
            addParam("slotId", slotId);
        }

        public void setVariantId(String variantId) {
            addParam("variantId", variantId);
        }
    }


    /**
     * The Long values go through String.valueOf, so a null one is sent as the text "null"; seq is
     * sent as its decimal text.
     */
    public void trackConversion(Context context, String url, String t, int seq, String fd, Long requestHt, Long ht, Long lt, Long pt, String slotId, String variantId, String bid, String ty) {
        String host = "conv.example";
        ConversionUrl conversionUrl = new ConversionReporter.ConversionUrl(host);
        conversionUrl.setT(t);
        conversionUrl.setSeq(String.valueOf(seq));
        conversionUrl.setSlotId(slotId);
        conversionUrl.setVariantId(variantId);
        conversionUrl.setRequestHt(String.valueOf(requestHt));
        conversionUrl.setHt(String.valueOf(ht));
        conversionUrl.setLt(String.valueOf(lt));
        conversionUrl.setPt(String.valueOf(pt));
        // For ty "hovertime" the fd value goes out in plain text as "pu"; for every other ty,
        // including null, it goes out encrypted as "fd".
        if (!"hovertime".equals(ty)) {
            conversionUrl.setEncryptedFd(fd);
        } else {
            conversionUrl.setPu(fd);
        }
        conversionUrl.setLp(url);
        conversionUrl.setBid(bid);
        conversionUrl.setTy(ty);
        sendConversion(context, conversionUrl);
    }

    /**
     * Returns without sending when context is null; the context must be set before
     * generateUrlString reads it.
     */
    public void sendConversion(Context context, ConversionUrl url) {
        if (context == null) {
            return;
        }
        this.context = context;
        String hostName = "conv.example";
        String urlString = url.generateUrlString(hostName);
        HttpUtil.sendRequest(urlString, this.context);
    }
}
