package com.tencent.mtt.plugin.tenpay;

import java.util.Map;

public class Utils {
    // Returns 1 for tenpay://pay, 2 for tenpay://webpay and 0 otherwise; query parameters are put into tenpayParams
    public static int parseTenpayUrl(String tenpayUrl, Map tenpayParams) {
        String tenpayType = "invalid";
        if ((tenpayUrl.indexOf("pay") != -1 || tenpayUrl.indexOf("webpay") != -1) && (tenpayUrl.indexOf("?") != -1) && (tenpayUrl.indexOf("=") != -1)) {
            tenpayType =  tenpayUrl.substring(tenpayUrl.indexOf("tenpay://") + 9, tenpayUrl.indexOf("?"));
            // parse url parameter
            try {
                String[] params = tenpayUrl.substring(tenpayUrl.indexOf("?") + 1).split("&");
                for (int i=0; i<params.length; i++) {
                    // A pair with no "=" throws and the URL becomes invalid, though pairs already
                    // added stay in the map. In "k=a=b" only "a" is stored for k.
                    String[] keyValue = params[i].split("=");
                    tenpayParams.put(keyValue[0], keyValue[1]);
                }
            } catch (Exception e) {
                e.printStackTrace();
                tenpayType = "invalid";
            }
        } else {
            tenpayType =  "invalid";
        }

        int retType = 0;
        if (tenpayType.equalsIgnoreCase("pay")) {
            retType = 1;
        } else if (tenpayType.equalsIgnoreCase("webpay")) {
            retType = 2;            
        } else {
            retType = 0;
        }

        return retType;
    }

    public static boolean isTenpayUrl(String url) {
        // Trimmed and lowercased first, so the scheme matches whatever its case or surrounding
        // spaces.
        return url.toLowerCase().trim().startsWith("tenpay://");
    }

    public static boolean isPayUrl(String url) {
    	url = url.toLowerCase().trim();
        return url.startsWith("tenpay://webpay?") || url.startsWith("tenpay://pay?");
    }

}
