/*
 * Lazily created shared instance that looks up summary and cell templates by id in maps owned by
 * two pools, and picks page types and template ids at random. The mode is fixed when the instance
 * is built and decides which pool lists and type ranges apply. For a given mode and isFirstPage
 * flag, every value returned by pickPageType, getFirstPageType or getSecondPageType is a space
 * value that pickTempleteId accepts with the same flag.
 */
package com.tencent.mtt.read.ui;

import com.tencent.mtt.read.ITempleteManager;
import com.tencent.padbrowser.common.utils.Logger;

import java.util.HashMap;
import java.util.Random;

public class TempleteManager implements ITempleteManager {
    private static TempleteManager instance;

    /**
     * True when AikanManager.isSmallUI was set at construction; later changes to that flag are not
     * seen.
     */
    private boolean simpleMode = false;
    private SummaryTempletePool summaryPool;
    /**
     * Refers to the pool's own map object, so lookups see the pool's contents directly.
     */
    private HashMap summaryTemplates;

    private CellTempletePool cellPool;
    private HashMap cellTemplates;

    private TempleteManager() {
        if (AikanManager.isSmallUI) {
            simpleMode = true;
        }
        summaryPool = new SummaryTempletePool();
        summaryTemplates = summaryPool.templatesByName;

        cellPool = new CellTempletePool();
        cellTemplates = cellPool.templatesById;
    }

    /**
     * The first call creates the instance and so fixes the mode; every later call returns that
     * same object.
     */
    public static TempleteManager getInstance() {
        if (null == instance) {
            instance = new TempleteManager();
        }

        return instance;
    }

    public CellTemplete getCellTemplete(String id) {
        Logger.log("fz", "templeteId = " + id);
        // Returns null for an unknown id.
        return (CellTemplete) cellTemplates.get(id);
    }

    /**
     * The id must be non-null; the match ignores case, so "13" returns true and "14" returns
     * false.
     */
    public static boolean isGroupOneTemplete(String id) {
        if (id.equalsIgnoreCase("9") || id.equalsIgnoreCase("13")) {
            return true;
        }

        return false;
    }

    /**
     * Same rules as isGroupOneTemplete, applied to four other ids.
     */
    public static boolean isGroupTwoTemplete(String id) {
        if (id.equalsIgnoreCase("12") || id.equalsIgnoreCase("18") || id.equalsIgnoreCase("19")
                || id.equalsIgnoreCase("20")) {
            return true;
        }

        return false;
    }

    /**
     * 获得当前摘要式样模板
     * 
     * @param id 模板id
     * @return 模板
     */
    public SummaryTemplete getSummaryTemplete(String id) {
        Logger.log("fz", "templeteId = " + id);
        // Returns null for an unknown id; the cast fails if the stored value is not a
        // SummaryTemplete.
        return (SummaryTemplete) summaryTemplates.get(id);
    }

    /**
     * 获得第一页或第二页可用模板, 是否simple
     * 
     * @param isFirstPage 是否是第一页
     * @param space 样式type
     * @return 模板Id
     */
    public String pickTempleteId(boolean isFirstPage, int space) {
        // Draws one entry uniformly from the list chosen by mode, page position and space. Each
        // chosen list must be non-empty, because nextInt throws on zero. A space with no case is
        // logged and yields null; for example, 6 in simple mode on a first page.
        Random rand = new Random();
        String templeteId = null;
        int seed = 0;

        if (simpleMode) {
            if (isFirstPage) {
                switch (space) {
                case 4:
                    seed = rand.nextInt(summaryPool.n4sTemplates.size());
                    templeteId = ((SummaryTemplete) (summaryPool.n4sTemplates.get(seed))).templeteId;
                    break;
                case 5:
                    seed = rand.nextInt(summaryPool.n5sTemplates.size());
                    templeteId = ((SummaryTemplete) (summaryPool.n5sTemplates.get(seed))).templeteId;
                    break;

                default:
                    Logger.log("TempleteGenerator", "error in get pageTemplete");
                    break;
                }

            } else {

                switch (space) {
                case 4:
                    seed = rand.nextInt(summaryPool.p4sTemplates.size());
                    templeteId = ((SummaryTemplete) (summaryPool.p4sTemplates.get(seed))).templeteId;
                    break;
                case 5:
                    seed = rand.nextInt(summaryPool.p5sTemplates.size());
                    templeteId = ((SummaryTemplete) (summaryPool.p5sTemplates.get(seed))).templeteId;
                    break;
                case 6:
                    seed = rand.nextInt(summaryPool.p6sTemplates.size());
                    templeteId = ((SummaryTemplete) (summaryPool.p6sTemplates.get(seed))).templeteId;
                    break;

                default:
                    Logger.log("TempleteGenerator", "error in get pageTemplete");
                    break;
                }
            }
        } else {
            if (isFirstPage) {
                switch (space) {
                case 4:
                    // In full mode, a first page with space 4 draws from n5ExtraTemplates, not
                    // from a list named for 4.
                    seed = rand.nextInt(summaryPool.n5ExtraTemplates.size());
                    templeteId = ((SummaryTemplete) (summaryPool.n5ExtraTemplates.get(seed))).templeteId;
                    break;
                case 5:
                    seed = rand.nextInt(summaryPool.n5Templates.size());
                    templeteId = ((SummaryTemplete) (summaryPool.n5Templates.get(seed))).templeteId;
                    break;
                case 6:
                    seed = rand.nextInt(summaryPool.n6Templates.size());
                    templeteId = ((SummaryTemplete) (summaryPool.n6Templates.get(seed))).templeteId;
                    break;

                default:
                    Logger.log("TempleteGenerator", "error in get pageTemplete");
                    break;
                }

            } else {
                switch (space) {
                case 4:
                    seed = rand.nextInt(summaryPool.p4Templates.size());
                    templeteId = ((SummaryTemplete) (summaryPool.p4Templates.get(seed))).templeteId;
                    break;
                case 5:
                    seed = rand.nextInt(summaryPool.p5Templates.size());
                    templeteId = ((SummaryTemplete) (summaryPool.p5Templates.get(seed))).templeteId;
                    break;
                case 6:
                    seed = rand.nextInt(summaryPool.p6Templates.size());
                    templeteId = ((SummaryTemplete) (summaryPool.p6Templates.get(seed))).templeteId;
                    break;
                case 9:
                    seed = rand.nextInt(summaryPool.p9Templates.size());
                    templeteId = ((SummaryTemplete) (summaryPool.p9Templates.get(seed))).templeteId;
                    break;

                default:
                    Logger.log("TempleteGenerator", "error in get pageTemplete");
                    break;
                }
            }
        }

        return templeteId;
    }

    /**
     * 随机获得一个页面式样
     * 
     * @param isFirstPage 是否首页
     * @return 页面type
     */
    public int pickPageType(boolean isFirstPage) {
        // Simple mode returns 4 or 5 for a first page and 4 to 6 otherwise; full mode returns 5 or
        // 6 for a first page and one of 4, 5, 6 or 9 otherwise.
        Random rand = new Random();
        int space = 0;

        if (simpleMode) {
            if (isFirstPage) {
                space = (rand.nextInt(2) + 4);
            } else {
                space = (rand.nextInt(3) + 4);
            }

        } else {
            if (isFirstPage) {

                space = (rand.nextInt(2) + 5);

            } else {

                // Maps 0, 1, 2 and 3 to 4, 5, 6 and 9. For example, a draw of 3 gives space 9,
                // which pickTempleteId serves from p9Templates.
                space = rand.nextInt(4);
                switch (space) {
                case 0:
                    space = 4;
                    break;
                case 1:
                    space = 5;
                    break;
                case 2:
                    space = 6;
                    break;
                case 3:
                    space = 9;
                    break;

                default:
                    space = 4;
                    break;
                }
            }
        }

        return space;
    }

    /**
     * Returns the largest type pickPageType can give for the same mode and flag: 5 or 6 in simple
     * mode, 6 or 9 in full mode.
     */
    public int getSecondPageType(boolean isFirstPage) {

        int ret = 0;
        if (simpleMode) {

            ret = isFirstPage ? 5 : 6;

        } else {

            ret = isFirstPage ? 6 : 9;

        }

        return ret;
    }

    /**
     * Returns the smallest type pickPageType can give for the same mode and flag.
     */
    public int getFirstPageType(boolean isFirstPage) {

        int ret = 0;
        if (simpleMode) {

            // Both branches give 4, so in simple mode the flag has no effect here.
            ret = isFirstPage ? 4 : 4;

        } else {

            ret = isFirstPage ? 5 : 4;
        }

        return ret;
    }
}
