/*
 * Keeps browser usage statistics in memory and persists them to the file from
 * FileUtils.getWupFile. The state is six session fields, six maps of Jce records each keyed by a
 * field of its record, and a list of integer stat codes. load and save must handle the same
 * sequence: the fixed fields in order, then seven sections, each a short count followed by
 * records, each record a short length and then its Jce bytes. The constructor calls reset so every
 * map exists before load merges file records into it; resetAndSave clears counters and maps and
 * writes the emptied state back.
 */
package com.tencent.padbrowser.engine.stat;

import MTT.ETPV;
import MTT.STPV;
import MTT.STTotal;
import MTT.ThirdUse;
import MTT.UserBehaviorPV;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.tencent.padbrowser.common.utils.FileUtils;
import com.tencent.padbrowser.common.utils.IOUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class WUPStatData
{
    public String guid;
    public String buildVersion;
    /**
     * Session counters are persisted right after the two strings; reset leaves them alone and only
     * resetAndSave zeroes them.
     */
    public long sessionStartTime;
    public int sessionCount;
    public long totalDuration;
    public int pageViewCount;
    
    /**
     * Keyed by the record's apn on load; a later record with the same apn replaces an earlier one.
     */
    public HashMap totalStats;
    /**
     * pvStats and pvStatsAlt both hold STPV records keyed by domain, stored as two separate file
     * sections in this order.
     */
    public HashMap pvStats;
    public HashMap pvStatsAlt;
    public HashMap exposureStats;
    /**
     * Keyed by the decimal id when the id is zero or more, otherwise by name; see load.
     */
    public HashMap userBehaviorStats;
    public HashMap thirdUseStats;

    /**
     * Integer stat codes, saved last. reset and resetAndSave leave this list as it is, and load
     * appends to it without clearing.
     */
    private ArrayList codes = new ArrayList();

    /**
     * Calling reset here makes all six maps non-null before load or save touches them.
     */
    public WUPStatData()
    {
        reset();
    }

    /**
     * Replaces the maps with fresh empty ones rather than clearing them, so references taken
     * earlier keep the old contents; the numeric session fields and the codes list are not
     * touched.
     */
    public void reset()
    {
        guid = "";
        buildVersion = "build0035";

        totalStats = new HashMap(16);
        pvStats = new HashMap(16);
        pvStatsAlt = new HashMap(16);
        exposureStats = new HashMap(16);
        userBehaviorStats = new HashMap(16);
        thirdUseStats = new HashMap(16);
    }

    /**
     * Does nothing when the file is null or absent. Records are added to the current maps, so call
     * reset first to get only the file's contents. A truncated file makes DataInputStream throw
     * EOFException after the sections already read have gone into the maps; the stream is still
     * closed.
     */
    public void load() throws IOException
    {
        File file = FileUtils.getWupFile();
        if (file != null && file.exists())
        {
            DataInputStream in = new DataInputStream(FileUtils
                    .openInputStream(file));
            try
            {

            guid = in.readUTF();
            buildVersion = in.readUTF();
            sessionStartTime = in.readLong();
            sessionCount = in.readInt();
            totalDuration = in.readLong();
            pageViewCount = in.readInt();
            // Counts and lengths are signed shorts, so a section holds at most 32767 records of at
            // most 32767 bytes each; a negative count makes the loop skip that section.
            int count = in.readShort();

            for (int i = 0; i < count; i++)
            {
                int len = in.readShort();
                // The blob is decoded from its own JceInputStream, so decoding one record cannot
                // run past its len bytes into the next one.
                byte[] bArray = IOUtils.readExactBytes(in, len);
                JceInputStream jceIs = new JceInputStream(bArray);
                STTotal item = new STTotal();
                item.readFrom(jceIs);
                totalStats.put(item.apn, item);
            }

            count = in.readShort(); // read pv total count
            for (int i = 0; i < count; i++)
            {
                int len = in.readShort();
                byte[] bArray = IOUtils.readExactBytes(in, len);
                JceInputStream jceIs = new JceInputStream(bArray);
                STPV item = new STPV();
                item.readFrom(jceIs);
                pvStats.put(item.domain, item);
            }

            count = in.readShort(); // read pv alt total count
            for (int i = 0; i < count; i++)
            {
                int len = in.readShort();
                byte[] bArray = IOUtils.readExactBytes(in, len);
                JceInputStream jceIs = new JceInputStream(bArray);
                STPV item = new STPV();
                item.readFrom(jceIs);
                pvStatsAlt.put(item.domain, item);
            }

            count = in.readShort(); // read exposure total count
            for (int i = 0; i < count; i++)
            {
                int len = in.readShort();
                byte[] bArray = IOUtils.readExactBytes(in, len);
                JceInputStream jceIs = new JceInputStream(bArray);
                ETPV item = new ETPV();
                item.readFrom(jceIs);
                exposureStats.put(item.name, item);
            }

            count = in.readShort(); // read userBehavior total count
            for (int i = 0; i < count; i++)
            {
                int len = in.readShort();
                byte[] bArray = IOUtils.readExactBytes(in, len);
                JceInputStream jceIs = new JceInputStream(bArray);
                UserBehaviorPV item = new UserBehaviorPV();
                item.readFrom(jceIs);
                // Example: id 7 gives the key "7"; id -1 falls back to the name, so records
                // without an id are told apart by name.
                String key = (item.id >= 0) ? Integer.toString(item.id) : item.name;
                userBehaviorStats.put(key, item);
            }
            
            count = in.readShort(); //read thirdUserBehavior total count
            for(int i = 0; i < count; i++)
            {
                int len = in.readShort();
                byte[] bArray = IOUtils.readExactBytes(in, len);
                JceInputStream jceIs = new JceInputStream(bArray);
                ThirdUse item = new ThirdUse();
                item.readFrom(jceIs);
                thirdUseStats.put(item.packageName, item);
            }

            count = in.readShort(); // read statcode count
            for (int i = 0; i < count; i++)
            {
                int len = in.readShort();
                byte[] bArray = IOUtils.readExactBytes(in, len);
                JceInputStream jceIs = new JceInputStream(bArray);
                // Each code blob holds one Jce int at tag 0, matching jos.write(stat, 0) in save;
                // it is read as required, with -1 as the default.
                codes.add(Integer.valueOf(jceIs.read(-1, 0, true)));
            }
            }
            finally
            {
                in.close();
            }
        }
    }

    /**
     * Overwrites the file with the current state in the layout load expects, creating it if
     * absent. It returns quietly when the file is null, and any Throwable while writing is
     * swallowed, so a caller cannot tell a partial write from a full one; the stream is closed
     * either way.
     */
    public void save()
    {
        File file = FileUtils.getWupFile();
        DataOutputStream out = null;
        try
        {
            if (file == null)
                return;
            if (!file.exists())
                file.createNewFile();
            out = new DataOutputStream(FileUtils
                    .openOutputStream(file));

            out.writeUTF(guid);
            out.writeUTF(buildVersion);
            out.writeLong(sessionStartTime);
            out.writeInt(sessionCount);
            out.writeLong(totalDuration);
            out.writeInt(pageViewCount);

            // write total stat
            final int total = totalStats.size();
            out.writeShort(total);
            // HashMap value order is arbitrary; load re-keys each record, so the order records are
            // written in does not matter.
            Iterator<STTotal> it = totalStats.values().iterator();
            while (it.hasNext())
            {
                STTotal st = it.next();
                JceOutputStream jos = new JceOutputStream();
                st.writeTo(jos);
                byte[] bArray = jos.toByteArray();
                // Each record is encoded into its own byte array first so that its length can
                // precede it. writeShort keeps only the low 16 bits, with or without the cast.
                out.writeShort((short) bArray.length);
                out.write(bArray, 0, bArray.length);
            }

            // write pv stat
            final int pv = pvStats.size();
            out.writeShort(pv);
            Iterator<STPV> iterPV = pvStats.values().iterator();
            while (iterPV.hasNext())
            {
                STPV st = iterPV.next();
                JceOutputStream jos = new JceOutputStream();
                st.writeTo(jos);
                byte[] bArray = jos.toByteArray();
                out.writeShort(bArray.length);
                out.write(bArray, 0, bArray.length);
            }

            // write pv alt stat
            final int pvAlt = pvStatsAlt.size();
            out.writeShort(pvAlt);
            Iterator<STPV> iterPVAlt = pvStatsAlt.values().iterator();
            while (iterPVAlt.hasNext())
            {
                STPV st = iterPVAlt.next();
                JceOutputStream jos = new JceOutputStream();
                st.writeTo(jos);
                byte[] bArray = jos.toByteArray();
                out.writeShort(bArray.length);
                out.write(bArray, 0, bArray.length);
            }

            // write exposure stat
            final int exposure = exposureStats.size();
            out.writeShort(exposure);
            Iterator<ETPV> iterExpo = exposureStats.values().iterator();
            while (iterExpo.hasNext())
            {
                ETPV st = iterExpo.next();
                JceOutputStream jos = new JceOutputStream();
                st.writeTo(jos);
                byte[] bArray = jos.toByteArray();
                out.writeShort((short) bArray.length);
                out.write(bArray, 0, bArray.length);
            }

            // write userBehavior stat
            final int userBehavior = userBehaviorStats.size();
            out.writeShort(userBehavior);
            // Only values are written; load rebuilds each key from id or name, so a key put here
            // under any other rule is not preserved.
            Iterator<UserBehaviorPV> iterExpo2 = userBehaviorStats.values().iterator();
            while (iterExpo2.hasNext())
            {
                UserBehaviorPV st = iterExpo2.next();
                JceOutputStream jos = new JceOutputStream();
                st.writeTo(jos);
                byte[] bArray = jos.toByteArray();
                out.writeShort((short) bArray.length);
                out.write(bArray, 0, bArray.length);
            }
            
            //write thirdUserBehaviorStat
            final int thirdUserBehaviorStatCount = thirdUseStats.size();
            out.writeShort(thirdUserBehaviorStatCount);
            for (Iterator<ThirdUse> iterator = thirdUseStats.values().iterator(); iterator.hasNext();) 
            {
                ThirdUse thirdUseBehavior = iterator.next();
                JceOutputStream jos = new JceOutputStream();
                thirdUseBehavior.writeTo(jos);
                byte[] bArray = jos.toByteArray();
                out.writeShort((short) bArray.length);
                out.write(bArray, 0, bArray.length);
            }
            
            
            // write stat code
            final int codesCount = codes.size();
            out.writeShort(codesCount);
            for (Iterator<Integer> iterator = codes.iterator(); iterator
                    .hasNext();)
            {
                final Integer statCode = iterator.next();
                JceOutputStream jos = new JceOutputStream();
                final int stat = statCode.intValue();
                // Tag 0 here must match the tag load reads each code with.
                jos.write(stat, 0);
                byte[] bArray = jos.toByteArray();
                out.writeShort((short) bArray.length);
                out.write(bArray, 0, bArray.length);
            }

        }
        catch (Throwable e)
        {
        }
        finally
        {
            if (out != null)
            {
                try
                {
                    out.close();
                }
                catch (IOException e)
                {
                }
            }
        }

    }

    /**
     * Zeroes the four session counters and clears the six maps in place, keeping guid,
     * buildVersion and codes. It then writes that state with save, whose failures stay silent.
     */
    void resetAndSave()
    {
        sessionStartTime = 0;
        sessionCount = 0;
        totalDuration = 0;
        pageViewCount = 0;

        totalStats.clear();
        pvStats.clear();
        pvStatsAlt.clear();
        exposureStats.clear();
        userBehaviorStats.clear();
        thirdUseStats.clear();

        save();
    }

    /**
     * Returns the live list, so changes made through it are what the next save writes.
     */
    public ArrayList getCodes()
    {
        return codes;
    }

}
