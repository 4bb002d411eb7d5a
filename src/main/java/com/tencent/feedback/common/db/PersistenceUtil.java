/*
 * Static helpers that connect the feedback code to two local stores: DBHelper tables for monitor
 * tests and records, and StrategyLocal key-value entries for the security and upload strategies.
 * Each database call opens a fresh DBHelper and closes it before returning. Record inserts and
 * deletes set a shared dirty flag under recordLock, so queryRecordSum recounts the table only on
 * its first call or after a change. Strategy updates write every field to StrategyLocal, drop the
 * cached bean, rebuild it from storage under object, and then hand the rebuilt bean to each
 * registered listener.
 */
package com.tencent.feedback.common.db;

import android.content.Context;

import com.tencent.feedback.Analytics;
import com.tencent.feedback.common.ELog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import mqq.sdet.server.encry.EncryFactory;
import mqq.sdet.server.encry.EncryInterface;

public class PersistenceUtil {
    
    /**
     * Encoder type and key handed to EncryFactory and setEncryKey in initEncryUtil.
     */
    private static final int ENCRY_TYPE = 1;
    private static final String ENCRY_KEY = "LOCAL_ENCRY_KEY_PLACEHOLDER";
    
    /**
     * Listeners notified after every strategy update; add, remove and notification all synchronize
     * on this list.
     */
    private static List<StrategyChangeListener> sclList = new ArrayList<StrategyChangeListener>();
    /**
     * Cached strategy beans, assigned only by the update methods; while null, the getters rebuild
     * a bean from StrategyLocal on each call.
     */
    private static UploadStrategyBean usBean = null;
    private static SecurityStrategyBean ssBean = null;
    /**
     * Last counted record total, -1 until queryRecordSum first reads the database.
     */
    private static int recordSum = -1;
    /**
     * Dirty flag for recordSum; it starts true so the first queryRecordSum goes to the database.
     */
    private static Boolean isModifiRecords = true;
    /**
     * Lock held while a cached strategy bean is cleared and rebuilt.
     */
    private static Object object = new Object();
    private static final Object recordLock = new Object();
    
    /**
     * Lazily created encoder shared by localEncryEncode and localEncryDecode.
     */
    private static EncryInterface encryUtil = null;

    static {
        // Registers an Analytics instance at class load so it receives every strategy change.
        addStrategyChangeListener(new Analytics());
    }
    
    public static interface StrategyChangeListener {
        public void onUploadStrategyChange(UploadStrategyBean usBean);

        public void onSecurityStrategyChange(SecurityStrategyBean ssBean);
    }

    /**
     * Null listeners are ignored; ArrayList keeps duplicates, so a listener added twice is
     * notified twice.
     */
    public static void addStrategyChangeListener(StrategyChangeListener scl) {
        if (sclList != null && scl != null) {
            synchronized (sclList) {
                sclList.add(scl);
            }
        }
    }

    /**
     * ArrayList.remove(Object) drops only the first matching entry, so a listener added twice must
     * be removed twice.
     */
    public static void removeStrategyChangeListener(StrategyChangeListener scl) {
        if (sclList != null && scl != null) {
            synchronized (sclList) {
                sclList.remove(scl);
            }
        }
    }

    public static void insertIpTest(Context context, String ip, int port) {
        if (context != null && ip != null && !ip.equals("")) {
            DBHelper dbHelper = new DBHelper(context);
            MonitorTestBean bean = new MonitorTestBean();
            bean.setDest(ip+":"+port);
            bean.setTime(new Date().getTime());
            bean.setType("IP");
            boolean ok = dbHelper.insert(bean);
            if (ok) {
                ELog.info("add a new ip test");
            } else {
                ELog.info("add ip test fail");
            }
            dbHelper.close();
        }
    }

    /**
     * Same as insertIpTest but with type PG and the bare URL; the insert result is ignored.
     */
    public static void insertDomianTest(Context context, String url) {
        if (context != null && url != null && !url.equals("")) {
            DBHelper dbHelper = new DBHelper(context);
            MonitorTestBean bean = new MonitorTestBean();
            bean.setDest(url);
            bean.setTime(new Date().getTime());
            bean.setType("PG");
            dbHelper.insert(bean);
            dbHelper.close();
        }
    }

    /**
     * Passes num straight to DBHelper and returns its list unchanged; a null context yields null.
     */
    public static List<MonitorTestBean> queryMonitorTestSource(Context context, int num) {
        if (context == null) {
            return null;
        } else {
            DBHelper dbHelper = new DBHelper(context);
            List<MonitorTestBean> testList = dbHelper.queryMonitorTesSource(num);
            dbHelper.close();
            return testList;
        }
    }

    public static boolean inserRecordBean(Context context, RecordBean rb) {
        if (context != null && rb != null) {
            DBHelper dbHelper = new DBHelper(context);
            boolean ok = dbHelper.insert(rb);
            // The ternary sets the dirty flag on success and keeps its previous value on failure,
            // so a failed insert never clears a pending recount.
            synchronized (recordLock) {
                isModifiRecords = ok ? ok : isModifiRecords;
            }
            dbHelper.close();
            return ok;
        }
        return false;
    }

    /**
     * Fills up to queryNum records, taking IP and PG records first and topping up with UA records
     * only if slots remain. With queryNum 10 and 7 IP/PG rows returned, it asks for 3 UA rows.
     */
    public static List<RecordBean> queryAllTypeRecord(Context context, int queryNum) {
        if (context == null || queryNum <= 0) {
            return null;
        }
        DBHelper dbHelper = new DBHelper(context);
        List<RecordBean> rbList = null;
        rbList = dbHelper.queryRecentRecord(new String[] { "IP", "PG" }, queryNum);
        // A null result is replaced by an empty list so the size arithmetic and addAll below work.
        if (rbList == null) {
            rbList = new ArrayList<RecordBean>();
        }
        int tableOther = queryNum - rbList.size();
        if (tableOther > 0) {
            List<RecordBean> otherRbList = dbHelper.queryRecentRecord(new String[] { "UA" }, tableOther);
            rbList.addAll(otherRbList);
        }
        dbHelper.close();
        return rbList;

    }

    /**
     * Deletes records by time range per type rather than by identity: each type's range runs from
     * the smallest to the largest time in rbList. Any stored row of that type inside the range is
     * deleted, even if it was not in rbList. Returns the sum of the three delete counts.
     */
    public static int removeRecords(Context context, List<RecordBean> rbList) {
        if (context == null || rbList == null) {
            return -1;
        }
        int ipNum = 0;
        int pageNum = 0;
        int otherNum = 0;
        // Minimums start at now and maximums at -1, so a type absent from rbList produces the
        // range now to -1, which is passed to deleteRecords as is.
        long minIpId = new Date().getTime();
        long maxIpId = -1;
        long minPageId = minIpId;
        long maxPageId = -1;
        long minOtherId = minIpId;
        long maxOtherId = -1;
        // Types other than IP, PG and UA are skipped and affect no range.
        for (RecordBean rb : rbList) {
            if ("IP".equals(rb.getType())) {
                if (rb.getTime() <= minIpId) {
                    minIpId = rb.getTime();
                }
                if (rb.getTime() >= maxIpId) {
                    maxIpId = rb.getTime();
                }
            } else if ("PG".equals(rb.getType())) {
                if (rb.getTime() <= minPageId) {
                    minPageId = rb.getTime();
                }
                if (rb.getTime() >= maxPageId) {
                    maxPageId = rb.getTime();
                }
            } else if ("UA".equals(rb.getType())) {
                if (rb.getTime() <= minOtherId) {
                    minOtherId = rb.getTime();
                }
                if (rb.getTime() >= maxOtherId) {
                    maxOtherId = rb.getTime();
                }
            }
        }
        DBHelper dbHelper = new DBHelper(context);
        ipNum = dbHelper.deleteRecords(new String[] { "IP" }, minIpId, maxIpId);
        ELog.info("rm ip " + ipNum);
        // Negative delete results are clamped to 0 before summing, so the return value is never
        // negative once the null checks pass.
        if (ipNum < 0) {
            ipNum = 0;
        }
        pageNum = dbHelper.deleteRecords(new String[] { "PG" }, minPageId, maxPageId);
        ELog.info("rm page " + pageNum);
        if (pageNum < 0) {
            pageNum = 0;
        }
        ipNum += pageNum;
        otherNum = dbHelper.deleteRecords(new String[] { "UA" }, minOtherId, maxOtherId);
        ELog.info("rm ua " + otherNum);
        if (otherNum < 0) {
            otherNum = 0;
        }
        ipNum += otherNum;
        // The dirty flag is set only when at least one row was deleted.
        if (ipNum > 0) {
            synchronized (recordLock) {
                isModifiRecords = true;
            }
        }
        dbHelper.close();

        return ipNum;
    }

    /**
     * Delegates per-record deletion to DBHelper.deleteRecordList and applies the same dirty-flag
     * rule as removeRecords.
     */
    public static int removeRecordsOneByOne(Context context, List<RecordBean> rbList) {
        if (context == null || rbList == null) {
            return -1;
        }
        DBHelper dbHelper = new DBHelper(context);
        int removeNum = dbHelper.deleteRecordList(rbList);
        dbHelper.close();
        if (removeNum > 0) {
            synchronized (recordLock) {
                isModifiRecords = true;
            }
        }
        return removeNum;
    }

    public static int queryRecordSum(Context context) {
        if (context == null) {
            return -1;
        }
        // The check, flag reset and recount all run under recordLock, so concurrent callers never
        // count at the same time. Until the next change, every later caller gets the cached
        // recordSum.
        synchronized (recordLock) {
            if (!isModifiRecords) {
                return recordSum;
            }
            isModifiRecords = false;
            DBHelper dbHelper = new DBHelper(context);
            recordSum = dbHelper.countRecordNum();
            dbHelper.close();
            return recordSum;
        }
    }

    public static void clearAllTest(Context context) {
        if (context != null) {
            DBHelper dbHelper = new DBHelper(context);
            // Passes the range -1 to now to deleteSpeedMonitorSources.
            dbHelper.deleteSpeedMonitorSources(-1L, new Date().getTime());
            dbHelper.close();
            ELog.info("clear all test");
        }
    }

    public static void updateSecurityStrategy(Context context, SecurityStrategyBean sBean) {
        if (context != null && sBean != null) {
            // Writes the fields under keys ea, ek and zt; the key is stored in encoded form via
            // localEncryEncode.
            StrategyLocal.addStrategy(context, "ea", sBean.getEncryAlgorithm());
            StrategyLocal.addStrategy(context, "ek", localEncryEncode(sBean.getEncryKey()));
            StrategyLocal.addStrategy(context, "zt", sBean.getZipAlgorithm());
            synchronized (object) {
                // Clearing the cache first makes getSecurityStrategy read from storage instead of
                // returning the old bean.
                ssBean = null;
                ssBean = getSecurityStrategy(context);
            }
            // Listeners get the bean as reread from storage, with any defaults applied, not the
            // sBean passed in.
            synchronized (sclList) {
                if (sclList != null) {
                    for (StrategyChangeListener scl : sclList) {
                        scl.onSecurityStrategyChange(ssBean);
                    }
                }
            }
        }
    }

    /**
     * Returns the cached ssBean when set. Otherwise it builds a new bean from storage on every
     * call without caching it. Negative ea falls back to 1 and negative zt to 2, an empty decoded
     * key falls back to a constant, and the public key is always the fixed constant.
     */
    public static SecurityStrategyBean getSecurityStrategy(Context context) {
        if (context == null) {
            return null;
        } else if (ssBean != null) {
            return ssBean;
        } else {
            SecurityStrategyBean bean = new SecurityStrategyBean();
            int ea = StrategyLocal.getIntStrategy(context, "ea");
            if (ea < 0) {
                ea = 1;
            }
            bean.setEncryAlgorithm(ea);
            String eKey = StrategyLocal.getStringStrategy(context, "ek");
            // localEncryDecode returns an empty string for a missing value or a failed decode, so
            // both cases reach the default below.
            eKey = localEncryDecode(eKey);
            if (eKey == null || eKey.trim().length() <= 0) {
                eKey = "DEFAULT_ENCRY_KEY_PLACEHOLDER";
            }
            bean.setEncryKey(eKey);
            bean.setPubEncryKey("PUB_ENCRY_KEY_PLACEHOLDER");
            // read from the same key that updateSecurityStrategy writes
            int za = StrategyLocal.getIntStrategy(context, "zt");
            if (za < 0) {
                za = 2;
            }
            bean.setZipAlgorithm(za);
            return bean;
        }
    }

    public static void updateUploadStrategyBean(Context context, UploadStrategyBean usb) {
        if (context != null && usb != null) {
            // Writes ten keys; only the upload server is encoded, and the sizes, counts and flags
            // are stored as plain values.
            StrategyLocal.addStrategy(context, "ms", usb.getMaxPackageSize());
            StrategyLocal.addStrategy(context, "tms", usb.getTestCount());
            StrategyLocal.addStrategy(context, "use", localEncryEncode(usb.getUploadServer()));
            StrategyLocal.addStrategy(context, "ust", usb.getUploadStrategy());
            StrategyLocal.addStrategy(context, "euso", usb.isExceptionUploadServerOpen());
            StrategyLocal.addStrategy(context, "euuo", usb.isExceptionUploadUserOpen());
            StrategyLocal.addStrategy(context, "smso", usb.isSpeedMonitorServerOpen());
            StrategyLocal.addStrategy(context, "smuo", usb.isSpeedMonitorUserOpen());
            StrategyLocal.addStrategy(context, "ueso", usb.isUserEventServerOpen());
            StrategyLocal.addStrategy(context, "ueuo", usb.isUserEventUserOpen());
            // Same clear-then-rebuild sequence as updateSecurityStrategy, so listeners receive the
            // reread upload strategy.
            synchronized (object) {
                usBean = null;
                usBean = getUploadStrategy(context);
            }
            synchronized (sclList) {
                if (sclList != null) {
                    for (StrategyChangeListener scl : sclList) {
                        scl.onUploadStrategyChange(usBean);
                    }
                }
            }
        }
    }

    /**
     * Like getSecurityStrategy, it returns the cache when set and otherwise rebuilds each time.
     * Negative values fall back to 50 for ms, 1 for tms and 3 for ust, a blank server falls back
     * to a constant, and every missing flag defaults to true.
     */
    public static UploadStrategyBean getUploadStrategy(Context context) {
        if (context == null) {
            return null;
        } else if (usBean != null) {
            return usBean;
        } else {
            UploadStrategyBean bean = new UploadStrategyBean();
            int ms = StrategyLocal.getIntStrategy(context, "ms");
            if (ms < 0) {
                ms = 50;
            }
            bean.setMaxPackageSize(ms);
            int tc = StrategyLocal.getIntStrategy(context, "tms");
            if (tc < 0) {
                tc = 1;
            }
            bean.setTestCount(tc);
            String us = StrategyLocal.getStringStrategy(context, "use");
            us = localEncryDecode(us);
            if (us == null || us.trim().length() <= 0) {
                us = "http://monitor.example/analytics/upload";
            }
            bean.setUploadServer(us);
            int ust = StrategyLocal.getIntStrategy(context, "ust");
            if (ust < 0) {
                ust = 3;
            }
            bean.setUploadStrategy(ust);
            bean.setExceptionUploadServerOpen(StrategyLocal.getBooleanStrategy(context, "euso", true));
            bean.setExceptionUploadUserOpen(StrategyLocal.getBooleanStrategy(context, "euuo", true));
            bean.setSpeedMonitorServerOpen(StrategyLocal.getBooleanStrategy(context, "smso", true));
            bean.setSpeedMonitorUserOpen(StrategyLocal.getBooleanStrategy(context, "smuo", true));
            bean.setUserEventServerOpen(StrategyLocal.getBooleanStrategy(context, "ueso", true));
            bean.setUserEventUserOpen(StrategyLocal.getBooleanStrategy(context, "ueuo", true));
            return bean;
        }
    }

    /**
     * Blank input and any exception both return an empty string. Otherwise it encodes the
     * platform-charset bytes and widens each byte to a char.
     */
    public static String localEncryEncode(String source) {
        if(source == null || source.trim().length()<=0) {
            return "";
        }
        try {
            initEncryUtil();
            byte[] bss = source.getBytes();
            bss = encryUtil.encode(bss);
            // Casting a negative byte to char sign-extends it, e.g. -1 becomes U+FFFF.
            // localEncryDecode casts back to byte and keeps only the low 8 bits, which restores
            // -1.
            char[] chars = new char[bss.length];
            for(int i=0; i<chars.length; i++) {
                chars[i] = (char)bss[i];
            }
            String result = new String(chars);
            return result;
        }catch(Exception e) {
            e.printStackTrace();
            ELog.error(e.getMessage());
        }
        return "";
    }
    
    /**
     * Synchronized so that only one encoder is created. The field is assigned only after
     * setEncryKey, so callers never get an encoder without its key.
     */
    private static synchronized void initEncryUtil() {
        if (encryUtil == null) {
            EncryInterface util = EncryFactory.getEncryInterface(ENCRY_TYPE);
            util.setEncryKey(ENCRY_KEY);
            encryUtil = util;
        }
    }

    public static String localEncryDecode(String source) {
        if(source == null || source.trim().length()<=0) {
            return "";
        }
        try {
            initEncryUtil();
            // Reverses the char widening from localEncryEncode by taking the low 8 bits of each
            // char.
            char[] chars = source.toCharArray();
            byte[] bss = new byte[chars.length];
            for(int i=0; i<bss.length; i++) {
                bss[i] = (byte)chars[i];
            }
            bss = encryUtil.decode(bss);        
            // A null decode result falls through to the empty-string return, just like an
            // exception.
            if(bss != null) {
                return new String(bss);
            }
        }catch(Exception e) {
            e.printStackTrace();
            ELog.error(e.getMessage());
        }
        return "";
    }
}
