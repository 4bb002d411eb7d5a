/*
 * Builds, once per instance, a fixed catalogue of summary-page templates and indexes them by id.
 * The init methods fill SummaryPageStruct layouts with CellPosition rectangles. Each rectangle is
 * given as two fractional ranges in 0..1, and together the rectangles of a layout cover the unit
 * square. The n-style layouts also get SplitePosition entries that run along the shared cell
 * edges. The init methods then wrap layout pairs, plus one string per cell, into SummaryTemplete
 * objects grouped in lists by cell count. The constructor runs all four init methods before
 * indexTemplates, which walks every list into templatesByName, so every list must exist before
 * indexing.
 */
package com.tencent.mtt.read.ui;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The per-count lists and the map hold references to the same SummaryTemplete objects, not copies,
 * so a change made through one is seen through the other.
 */
public class SummaryTempletePool {
  /**
   * Raw HashMap from templeteId to SummaryTemplete, filled only by indexTemplates; a put with an
   * id already present replaces the earlier template.
   */
  public HashMap templatesByName = new HashMap();

  /**
   * Lists are grouped by how many cells their layouts hold: n5Templates' entries have five cells
   * and five strings, n6Templates' entries have six.
   */
  public ArrayList n5Templates;
  public ArrayList n5ExtraTemplates;
  public ArrayList n6Templates;

  /**
   * The p lists follow the same count rule (four, five, six and nine cells), but their layouts
   * carry cells only, with no SplitePosition entries.
   */
  public ArrayList p4Templates;
  public ArrayList p5Templates;
  public ArrayList p6Templates;
  public ArrayList p9Templates;

  /**
   * The s lists hold templates whose first and second layouts are the same SummaryPageStruct
   * instance.
   */
  public ArrayList n4sTemplates;
  public ArrayList n5sTemplates;

  public ArrayList p4sTemplates;
  public ArrayList p5sTemplates;
  public ArrayList p6sTemplates;

  /**
   * Each First/Second pair is built by an init method and then passed to one SummaryTemplete, and
   * both layouts of a pair have the same number of cells.
   */
  public SummaryPageStruct n50First;
  public SummaryPageStruct n50Second;
  public SummaryPageStruct n51First;
  public SummaryPageStruct n51Second;
  public SummaryPageStruct n60First;
  public SummaryPageStruct n60Second;
  public SummaryPageStruct n61First;
  public SummaryPageStruct n61Second;
  public SummaryPageStruct n62First;
  public SummaryPageStruct n62Second;


  public SummaryPageStruct p40First;
  public SummaryPageStruct p40Second;
  public SummaryPageStruct p50First;
  public SummaryPageStruct p50Second;
  public SummaryPageStruct p60First;
  public SummaryPageStruct p60Second;
  public SummaryPageStruct p61First;
  public SummaryPageStruct p61Second;
  public SummaryPageStruct p90First;
  public SummaryPageStruct p90Second;

  /**
   * Order matters: indexTemplates iterates every list, and each list stays null until its init
   * method runs, so indexing first would throw a NullPointerException.
   */
  public SummaryTempletePool() {
    initNTemplates();
    initNsTemplates();
    initPTemplates();
    initPsTemplates();

    indexTemplates();

  }
  /**
   * Puts every template from all twelve lists into templatesByName keyed by templeteId. Calling it
   * again re-puts the same objects and changes the map only if a list was replaced in between.
   */
  public void indexTemplates() {
    // The cast to ArrayList<SummaryTemplete> is unchecked, so an element of another type would
    // fail with ClassCastException here inside the loop, not when it was added.
    for (SummaryTemplete temp : (ArrayList<SummaryTemplete>) n5Templates) {
      templatesByName.put(temp.templeteId, temp);
    }
    for (SummaryTemplete temp : (ArrayList<SummaryTemplete>) n5ExtraTemplates) {
      templatesByName.put(temp.templeteId, temp);
    }
    for (SummaryTemplete temp : (ArrayList<SummaryTemplete>) n6Templates) {
      templatesByName.put(temp.templeteId, temp);
    }


    for (SummaryTemplete temp : (ArrayList<SummaryTemplete>) p4Templates) {
      templatesByName.put(temp.templeteId, temp);
    }
    for (SummaryTemplete temp : (ArrayList<SummaryTemplete>) p5Templates) {
      templatesByName.put(temp.templeteId, temp);
    }
    for (SummaryTemplete temp : (ArrayList<SummaryTemplete>) p6Templates) {
      templatesByName.put(temp.templeteId, temp);
    }

    for (SummaryTemplete temp : (ArrayList<SummaryTemplete>) p9Templates) {
      templatesByName.put(temp.templeteId, temp);
    }
    for (SummaryTemplete temp : (ArrayList<SummaryTemplete>) n4sTemplates) {
      templatesByName.put(temp.templeteId, temp);
    }

    for (SummaryTemplete temp : (ArrayList<SummaryTemplete>) n5sTemplates) {
      templatesByName.put(temp.templeteId, temp);
    }


    for (SummaryTemplete temp : (ArrayList<SummaryTemplete>) p4sTemplates) {
      templatesByName.put(temp.templeteId, temp);
    }
    for (SummaryTemplete temp : (ArrayList<SummaryTemplete>) p5sTemplates) {
      templatesByName.put(temp.templeteId, temp);
    }
    for (SummaryTemplete temp : (ArrayList<SummaryTemplete>) p6sTemplates) {
      templatesByName.put(temp.templeteId, temp);
    }


  }
  /**
   * Builds the five n layout pairs and the n5 and n6 template lists. In each CellPosition the
   * first two values form one range and the last two another, and the cells of each layout cover
   * 0..1 in both ranges without gaps.
   */
  public void initNTemplates() {
    n50First = new SummaryPageStruct();

    // Four quarter cells fill 0..0.52 of the second range in two rows of 0.26, and one cell across
    // the whole first range takes the remaining 0.48.
    n50First.leftItems.add(new CellPosition(0, 0.5f, 0, 0.26f));
    n50First.leftItems.add(new CellPosition(0.5f, 1.0f,  0,   0.26f));
    n50First.leftItems.add(new CellPosition(0, 0.5f, 0.26f, 0.52f));
    n50First.leftItems.add(new CellPosition(0.5f, 1.0f, 0.26f, 0.52f));
    n50First.leftItems.add(new CellPosition(0, 1.0f, 0.52f, 1.0f));

    // Each SplitePosition lines up with a cell edge. With flag 0 the value is a boundary in the
    // first range and the pair after it spans the second range, e.g. 0.5 over 0..0.52 separates
    // cells 0 and 2 from 1 and 3. With flag 1 the value is a boundary in the second range, e.g.
    // 0.26 over the full 0..1.
    n50First.rightItems.add(new SplitePosition(0, 0.5f, 0, 0.52f));
    n50First.rightItems.add(new SplitePosition(1, 0.26f, 0, 1f));
    n50First.rightItems.add(new SplitePosition(1, 0.52f, 0, 1f));

    n50Second = new SummaryPageStruct();
    // Same five rectangles as n50First with the two ranges swapped, though cells 1 and 2 trade
    // places in the list; the splits below swap their flags to match.
    n50Second.leftItems.add(new CellPosition(0, 0.26f, 0, 0.5f));
    n50Second.leftItems.add(new CellPosition(0.26f, 0.52f, 0, 0.5f));
    n50Second.leftItems.add(new CellPosition(0, 0.26f, 0.5f, 1.0f));
    n50Second.leftItems.add(new CellPosition(0.26f, 0.52f, 0.5f, 1.0f));
    n50Second.leftItems.add(new CellPosition(0.52f, 1.0f, 0.0f, 1.0f));

    n50Second.rightItems.add(new SplitePosition(1, 0.5f, 0, 0.52f));
    n50Second.rightItems.add(new SplitePosition(0, 0.26f, 0, 1f));
    n50Second.rightItems.add(new SplitePosition(0, 0.52f, 0, 1f));

    n51First = new SummaryPageStruct();
    // One 0.45 band, then the remaining 0.55 divided into four bands of 0.1375, giving edges at
    // 0.45, 0.5875, 0.725, 0.8625 and 1.0.
    n51First.leftItems.add(new CellPosition(0, 1.0f, 0, 0.45f));
    n51First.leftItems.add(new CellPosition(0, 1.0f, 0.45f, 0.5875f));
    n51First.leftItems.add(new CellPosition(0, 1.0f, 0.5875f, 0.725f));
    n51First.leftItems.add(new CellPosition(0, 1.0f, 0.725f, 0.8625f));
    n51First.leftItems.add(new CellPosition(0, 1.0f, 0.8625f, 1.0f));

    // One flag-1 split at each inner band edge, each spanning the whole first range.
    n51First.rightItems.add(new SplitePosition(1, 0.45f, 0, 1f));
    n51First.rightItems.add(new SplitePosition(1, 0.5875f, 0, 1f));
    n51First.rightItems.add(new SplitePosition(1, 0.725f, 0, 1f));
    n51First.rightItems.add(new SplitePosition(1, 0.8625f, 0, 1f));

    n51Second = new SummaryPageStruct();
    // Not a mirror of n51First: one half-width cell with four stacked quarter cells beside it.
    n51Second.leftItems.add(new CellPosition(0, 0.5f, 0, 1f));
    n51Second.leftItems.add(new CellPosition(0.5f, 1f, 0, 0.25f));
    n51Second.leftItems.add(new CellPosition(0.5f, 1f, 0.25f, 0.5f));
    n51Second.leftItems.add(new CellPosition(0.5f, 1f, 0.5f, 0.75f));
    n51Second.leftItems.add(new CellPosition(0.5f, 1f, 0.75f, 1.0f));

    // The flag-1 splits span only 0.5..1.0 of the first range, the side holding the quarters.
    n51Second.rightItems.add(new SplitePosition(0, 0.5f, 0, 1f));
    n51Second.rightItems.add(new SplitePosition(1, 0.25f, 0.5f, 1.0f));
    n51Second.rightItems.add(new SplitePosition(1, 0.5f, 0.5f, 1.0f));
    n51Second.rightItems.add(new SplitePosition(1, 0.75f, 0.5f, 1.0f));

    n60First = new SummaryPageStruct();
    // Three rows (0..0.25, 0.25..0.7, 0.7..1), each cut in two at a different point: 0.55, 0.4 and
    // 0.5.
    n60First.leftItems.add(new CellPosition(0, 0.55f, 0, 0.25f));
    n60First.leftItems.add(new CellPosition(0.55f, 1, 0, 0.25f));
    n60First.leftItems.add(new CellPosition(0, 0.4f, 0.25f,  0.7f));
    n60First.leftItems.add(new CellPosition(0.4f, 1, 0.25f,  0.7f));
    n60First.leftItems.add(new CellPosition(0, 0.5f, 0.7f,  1.0f));
    n60First.leftItems.add(new CellPosition(0.5f, 1, 0.7f,  1.0f));

    // Flag-0 splits are limited to their own row, e.g. 0.55 over 0..0.25, while the two flag-1
    // splits at 0.25 and 0.7 cross the full width.
    n60First.rightItems.add(new SplitePosition(0, 0.55f, 0, 0.25f));
    n60First.rightItems.add(new SplitePosition(1, 0.25f, 0, 1f));
    n60First.rightItems.add(new SplitePosition(0, 0.4f, 0.25f, 0.7f));
    n60First.rightItems.add(new SplitePosition(1, 0.7f, 0, 1f));
    n60First.rightItems.add(new SplitePosition(0, 0.5f, 0.7f, 1.0f));

    n60Second = new SummaryPageStruct();

    // Three columns ending at 0.33, 0.76 and 1, each cut along the other range at 0.55, 0.3 and
    // 0.5.
    n60Second.leftItems.add(new CellPosition(0, 0.33f, 0, 0.55f));
    n60Second.leftItems.add(new CellPosition(0, 0.33f, 0.55f, 1));
    n60Second.leftItems.add(new CellPosition(0.33f, 0.76f, 0, 0.3f));
    n60Second.leftItems.add(new CellPosition(0.33f, 0.76f, 0.3f, 1));
    n60Second.leftItems.add(new CellPosition(0.76f, 1, 0, 0.5f));
    n60Second.leftItems.add(new CellPosition(0.76f, 1, 0.5f, 1));

    n60Second.rightItems.add(new SplitePosition(1, 0.55f, 0, 0.33f));
    n60Second.rightItems.add(new SplitePosition(0, 0.33f, 0, 1.0f));
    n60Second.rightItems.add(new SplitePosition(1, 0.3f, 0.33f, 0.76f));
    n60Second.rightItems.add(new SplitePosition(0, 0.76f, 0, 1.0f));
    n60Second.rightItems.add(new SplitePosition(1, 0.5f, 0.76f, 1.0f));

    n61First = new SummaryPageStruct();
    // Two halves on top, one full-width band over 0.24..0.6, then a bottom section with two
    // stacked cells on one side and one long cell on the other.
    n61First.leftItems.add(new CellPosition(0, 0.5f, 0, 0.24f));
    n61First.leftItems.add(new CellPosition(0.5f, 1, 0, 0.24f));
    n61First.leftItems.add(new CellPosition(0, 1, 0.24f, 0.6f));
    n61First.leftItems.add(new CellPosition(0, 0.5f, 0.6f, 0.8f));
    n61First.leftItems.add(new CellPosition(0, 0.5f, 0.8f, 1));
    n61First.leftItems.add(new CellPosition(0.5f, 1, 0.6f, 1));

    n61First.rightItems.add(new SplitePosition(0, 0.5f, 0, 0.24f));
    n61First.rightItems.add(new SplitePosition(1,  0.24f, 0, 1));
    n61First.rightItems.add(new SplitePosition(1,  0.6f, 0, 1));
    // This flag-1 split covers only 0..0.5, because the 0.8 edge exists only between the two
    // stacked cells.
    n61First.rightItems.add(new SplitePosition(1,  0.8f, 0, 0.5f));
    n61First.rightItems.add(new SplitePosition(0,  0.5f, 0.6f, 1));

    n61Second = new SummaryPageStruct();
    // Similar arrangement along the other range, but the first edge is 0.25 rather than 0.24 and
    // the stacked pair sits in the 0.5..1 half.
    n61Second.leftItems.add(new CellPosition(0, 0.25f, 0, 0.5f));
    n61Second.leftItems.add(new CellPosition(0, 0.25f, 0.5f, 1));
    n61Second.leftItems.add(new CellPosition(0.25f, 0.6f, 0, 1));
    n61Second.leftItems.add(new CellPosition(0.6f, 1f, 0, 0.5f));
    n61Second.leftItems.add(new CellPosition(0.6f, 0.8f, 0.5f, 1));
    n61Second.leftItems.add(new CellPosition(0.8f, 1, 0.5f, 1));

    n61Second.rightItems.add(new SplitePosition(1, 0.5f, 0, 0.25f));
    n61Second.rightItems.add(new SplitePosition(0,  0.25f, 0, 1));
    n61Second.rightItems.add(new SplitePosition(0,  0.6f, 0, 1));
    n61Second.rightItems.add(new SplitePosition(1,  0.5f, 0.6f, 1));
    n61Second.rightItems.add(new SplitePosition(0,  0.8f, 0.5f, 1));

    n62First = new SummaryPageStruct();
    // A 0.35-wide strip of four equal 0.25 cells beside two larger cells split at 0.5; cells are
    // listed in order of their second range, not strip first.
    n62First.leftItems.add(new CellPosition(0f, 0.35f, 0f, 0.25f));
    n62First.leftItems.add(new CellPosition(0.35f, 1f, 0f, 0.5f));
    n62First.leftItems.add(new CellPosition(0f, 0.35f, 0.25f, 0.5f));
    n62First.leftItems.add(new CellPosition(0f, 0.35f, 0.5f, 0.75f));
    n62First.leftItems.add(new CellPosition(0f, 0.35f, 0.75f, 1f));
    n62First.leftItems.add(new CellPosition(0.35f, 1f, 0.5f, 1f));

    // Four splits cover every edge: the 0.35 and 0.5 edges run the full length, while the 0.25 and
    // 0.75 edges cross only the narrow strip.
    n62First.rightItems.add(new SplitePosition(0, 0.35f, 0, 1));
    n62First.rightItems.add(new SplitePosition(1, 0.25f, 0, 0.35f));
    n62First.rightItems.add(new SplitePosition(1, 0.5f, 0, 1));
    n62First.rightItems.add(new SplitePosition(1, 0.75f, 0, 0.35f));

    n62Second = new SummaryPageStruct();
    // Four equal 0.25 cells in the first half of the second range, and two halves of 0.5 in the
    // other.
    n62Second.leftItems.add(new CellPosition(0f, 0.25f, 0f, 0.5f));
    n62Second.leftItems.add(new CellPosition(0.25f, 0.5f, 0f, 0.5f));
    n62Second.leftItems.add(new CellPosition(0.5f, 0.75f, 0f, 0.5f));
    n62Second.leftItems.add(new CellPosition(0.75f, 1f, 0f, 0.5f));
    n62Second.leftItems.add(new CellPosition(0f, 0.5f, 0.5f, 1));
    n62Second.leftItems.add(new CellPosition(0.5f, 1f, 0.5f, 1f));

    n62Second.rightItems.add(new SplitePosition(1, 0.5f, 0, 1));
    n62Second.rightItems.add(new SplitePosition(0, 0.25f, 0, 0.5f));
    n62Second.rightItems.add(new SplitePosition(0, 0.5f, 0, 0.5f));
    n62Second.rightItems.add(new SplitePosition(0, 0.75f, 0, 0.5f));
    n62Second.rightItems.add(new SplitePosition(0, 0.5f, 0.5f, 1));

    // Each string array has one entry per cell, so its length equals the layouts' cell count, e.g.
    // five for n_5_0 and six for each n_6 template.
    n5Templates = new ArrayList();
    n5Templates.add(new SummaryTemplete("n_5_0", n50First, n50Second, new String[]{"7", "5","5","7","1"}));
    n5Templates.add(new SummaryTemplete( "n_5_1",  n51First, n51Second, new String[]{"9", "6","6","6","6"}));
    n6Templates = new ArrayList();
    n6Templates.add(new SummaryTemplete("n_6_0",  n60First, n60Second, new String[]{"9","5","4","9","10","5"}));
    n6Templates.add(new SummaryTemplete("n_6_1",  n61First, n61Second, new String[]{"5","5","9","5","11","10"}));
    n6Templates.add(new SummaryTemplete("n_6_2",  n62First, n62Second, new String[]{"2","2","2","2","5","3"}));

    // Left empty, but indexTemplates still loops over it, so it must be non-null.
    n5ExtraTemplates = new ArrayList();
  }
  /**
   * Builds p layout pairs for four, five, six and nine cells. Unlike the n layouts, no
   * SplitePosition entries are added, so rightItems is left as SummaryPageStruct creates it.
   */
  public void initPTemplates() {
    p40First = new SummaryPageStruct();
    // One cell over 0..0.54, then a 0.63-wide cell beside two stacked cells split at 0.77.
    p40First.leftItems.add(new CellPosition(0f, 1f, 0f, 0.54f));
    p40First.leftItems.add(new CellPosition(0f, 0.63f, 0.54f, 1f));
    p40First.leftItems.add(new CellPosition(0.63f, 1f, 0.54f, 0.77f));
    p40First.leftItems.add(new CellPosition(0.63f, 1f, 0.77f, 1f));

    p40Second = new SummaryPageStruct();
    // Places the large 0..0.54 cell along the other range, but its remaining cells divide at 0.37
    // rather than 0.63.
    p40Second.leftItems.add(new CellPosition(0f, 0.54f, 0f, 1f));
    p40Second.leftItems.add(new CellPosition(0.54f, 0.77f, 0f, 0.37f));
    p40Second.leftItems.add(new CellPosition(0.77f, 1f, 0f, 0.37f));
    p40Second.leftItems.add(new CellPosition(0.54f, 1f, 0.37f, 1f));

    p50First = new SummaryPageStruct();
    // Same two-by-two-plus-one shape as n50First with rows of 0.28 instead of 0.26, so the single
    // cell takes 0.56..1, or 44%.
    p50First.leftItems.add(new CellPosition(0f, 0.5f, 0f, 0.28f));
    p50First.leftItems.add(new CellPosition(0.5f, 1f, 0f, 0.28f));
    p50First.leftItems.add(new CellPosition(0f, 0.5f, 0.28f, 0.56f));
    p50First.leftItems.add(new CellPosition(0.5f, 1f, 0.28f, 0.56f));
    p50First.leftItems.add(new CellPosition(0f, 1f, 0.56f, 1f));

    p50Second = new SummaryPageStruct();
    // p50First with both ranges swapped, with cells 1 and 2 trading places in the list.
    p50Second.leftItems.add(new CellPosition(0f, 0.28f, 0f, 0.5f));
    p50Second.leftItems.add(new CellPosition(0.28f, 0.56f, 0, 0.5f));
    p50Second.leftItems.add(new CellPosition(0f, 0.28f, 0.5f, 1f));
    p50Second.leftItems.add(new CellPosition(0.28f, 0.56f, 0.5f, 1f));
    p50Second.leftItems.add(new CellPosition(0.56f, 1f, 0f, 1f));

    p60First = new SummaryPageStruct();
    // Cell 3 spans 0.25..0.75 of the second range beside two 0.25 cells, and the last cell spans
    // the whole first range.
    p60First.leftItems.add(new CellPosition(0f, 0.5f, 0f, 0.25f));
    p60First.leftItems.add(new CellPosition(0.5f, 1f, 0f, 0.25f));

    p60First.leftItems.add(new CellPosition(0f, 0.5f, 0.25f, 0.5f));
    p60First.leftItems.add(new CellPosition(0.5f, 1f, 0.25f, 0.75f));
    p60First.leftItems.add(new CellPosition(0, 0.5f, 0.5f, 0.75f));
    p60First.leftItems.add(new CellPosition(0f, 1, 0.75f, 1f));

    p60Second = new SummaryPageStruct();
    // A different arrangement, not a mirror: one cell covers 0.75..1 over the whole second range,
    // and the rest form two rows split at 0.5.
    p60Second.leftItems.add(new CellPosition(0f, 0.25f, 0f, 0.5f));
    p60Second.leftItems.add(new CellPosition(0.25f, 0.75f, 0f, 0.5f));
    p60Second.leftItems.add(new CellPosition(0.75f, 1f, 0f, 1f));
    p60Second.leftItems.add(new CellPosition(0f, 0.25f, 0.5f, 1f));
    p60Second.leftItems.add(new CellPosition(0.25f, 0.5f, 0.5f, 1f));
    p60Second.leftItems.add(new CellPosition(0.5f, 0.75f, 0.5f, 1f));

    p61First = new SummaryPageStruct();
    // A two-by-three grid; thirds are written as 0.33 and 0.66, so the last row is 0.34 long.
    p61First.leftItems.add(new CellPosition(0f, 0.5f, 0f, 0.33f));
    p61First.leftItems.add(new CellPosition(0.5f, 1f, 0f, 0.33f));
    p61First.leftItems.add(new CellPosition(0f, 0.5f, 0.33f, 0.66f));
    p61First.leftItems.add(new CellPosition(0.5f, 1f, 0.33f, 0.66f));
    p61First.leftItems.add(new CellPosition(0f, 0.5f, 0.66f, 1f));
    p61First.leftItems.add(new CellPosition(0.5f, 1f, 0.66f, 1f));

    p61Second = new SummaryPageStruct();
    // The same grid with the ranges swapped, three by two.
    p61Second.leftItems.add(new CellPosition(0f, 0.33f, 0f, 0.5f));
    p61Second.leftItems.add(new CellPosition(0.33f, 0.66f, 0f, 0.5f));
    p61Second.leftItems.add(new CellPosition(0.66f, 1f, 0f, 0.5f));
    p61Second.leftItems.add(new CellPosition(0f, 0.33f, 0.5f, 1f));
    p61Second.leftItems.add(new CellPosition(0.33f, 0.66f, 0.5f, 1f));
    p61Second.leftItems.add(new CellPosition(0.66f, 1f, 0.5f, 1f));

    p90First = new SummaryPageStruct();
    // A top row of three cells ending at 0.17, then a 0.33-wide column of three cells each 0.19
    // long (0.17, 0.36, 0.55, 0.74) beside one large cell over 0.17..0.74, then two halves from
    // 0.74 to 1.
    p90First.leftItems.add(new CellPosition(0f, 0.33f, 0f, 0.17f));
    p90First.leftItems.add(new CellPosition(0.33f, 0.66f, 0f, 0.17f));
    p90First.leftItems.add(new CellPosition(0.66f, 1f, 0f, 0.17f));

    p90First.leftItems.add(new CellPosition(0f, 0.33f, 0.17f, 0.36f));
    p90First.leftItems.add(new CellPosition(0f, 0.33f, 0.36f, 0.55f));
    p90First.leftItems.add(new CellPosition(0f, 0.33f, 0.55f, 0.74f));

    p90First.leftItems.add(new CellPosition(0.33f, 1f, 0.17f, 0.74f));

    p90First.leftItems.add(new CellPosition(0f, 0.5f, 0.74f, 1f));
    p90First.leftItems.add(new CellPosition(0.5f, 1f, 0.74f, 1f));

    p90Second = new SummaryPageStruct();
    // Does not mirror p90First: the large cell covers 0.17..0.74 by 0..0.66, and the 0.74..1
    // column is split at 0.5 into two cells.
    p90Second.leftItems.add(new CellPosition(0f, 0.17f, 0f, 0.33f));
    p90Second.leftItems.add(new CellPosition(0.17f, 0.74f, 0f, 0.66f));
    p90Second.leftItems.add(new CellPosition(0.74f, 1f, 0f, 0.5f));
    p90Second.leftItems.add(new CellPosition(0f, 0.17f, 0.33f, 0.66f));
    p90Second.leftItems.add(new CellPosition(0f, 0.17f, 0.66f, 1f));

    p90Second.leftItems.add(new CellPosition(0.17f, 0.36f, 0.66f, 1f));
    p90Second.leftItems.add(new CellPosition(0.36f, 0.55f, 0.66f, 1f));
    p90Second.leftItems.add(new CellPosition(0.55f, 0.74f, 0.66f, 1f));
    p90Second.leftItems.add(new CellPosition(0.74f, 1f, 0.5f, 1f));

    // Every p array repeats "12" once per cell, so the arrays differ only in length.
    p4Templates = new ArrayList();
    p4Templates.add(new SummaryTemplete("p_4_0", p40First, p40Second, new String[]{"12", "12","12","12"}));
    p5Templates = new ArrayList();
    p5Templates.add(new SummaryTemplete("p_5_0", p50First, p50Second, new String[]{"12", "12","12","12","12"}));
    p6Templates = new ArrayList();
    p6Templates.add(new SummaryTemplete("p_6_0", p60First, p60Second, new String[]{"12", "12","12","12","12","12"}));
    p6Templates.add(new SummaryTemplete("p_6_1", p61First, p61Second, new String[]{"12", "12","12","12","12","12"}));

    p9Templates = new ArrayList();
    p9Templates.add(new SummaryTemplete("p_9_0", p90First, p90Second, new String[]{"12", "12","12","12","12","12","12","12","12"}));


  }

  /**
   * Single layouts for the s templates; unlike the n pairs, each one is passed as both the first
   * and the second layout.
   */
  public SummaryPageStruct n5sLayout;
  public SummaryPageStruct n51sLayout;
  public SummaryPageStruct n52sLayout;
  public SummaryPageStruct n4sLayout;
  /**
   * Builds four n-style layouts with splits, plus the n5s and n4s lists. Each template here passes
   * the same SummaryPageStruct twice, so a change to its cells affects both sides.
   */
  public void initNsTemplates() {
    n5sLayout = new SummaryPageStruct();
    // Outer bands of 0.31 around a middle band of 0.38 (0.31..0.69), with the two outer bands
    // halved at 0.5.
    n5sLayout.leftItems.add(new CellPosition(0, 0.5f, 0, 0.31f));
    n5sLayout.leftItems.add(new CellPosition(0.5f, 1.0f, 0, 0.31f));
    n5sLayout.leftItems.add(new CellPosition(0, 1.0f, 0.31f, 0.69f));
    n5sLayout.leftItems.add(new CellPosition(0, 0.5f, 0.69f, 1.0f));
    n5sLayout.leftItems.add(new CellPosition(0.5f, 1.0f, 0.69f, 1.0f));

    // Flag-0 splits at 0.5 cover only the two halved bands, while the flag-1 splits at 0.31 and
    // 0.69 cross the full width.
    n5sLayout.rightItems.add(new SplitePosition(0, 0.5f, 0, 0.31f));
    n5sLayout.rightItems.add(new SplitePosition(1, 0.31f, 0, 1.0f));
    n5sLayout.rightItems.add(new SplitePosition(1, 0.69f, 0, 1.0f));
    n5sLayout.rightItems.add(new SplitePosition(0, 0.5f, 0.69f,  1.0f));

    n51sLayout = new SummaryPageStruct();
    // Bands 0.31, 0.21, 0.26 and 0.22 long; only the third is halved.
    n51sLayout.leftItems.add(new CellPosition(0, 1, 0f, 0.31f));
    n51sLayout.leftItems.add(new CellPosition(0, 1, 0.31f, 0.52f));
    n51sLayout.leftItems.add(new CellPosition(0, 0.5f, 0.52f, 0.78f));
    n51sLayout.leftItems.add(new CellPosition(0.5f, 1f, 0.52f, 0.78f));
    n51sLayout.leftItems.add(new CellPosition(0, 1, 0.78f, 1.0f));

    n51sLayout.rightItems.add(new SplitePosition(1, 0.31f, 0, 1.0f));
    n51sLayout.rightItems.add(new SplitePosition(1, 0.52f, 0, 1.0f));
    n51sLayout.rightItems.add(new SplitePosition(0, 0.5f, 0.52f,  0.78f));
    n51sLayout.rightItems.add(new SplitePosition(1, 0.78f, 0, 1.0f));

    n4sLayout = new SummaryPageStruct();
    // Bands end at 0.38, 0.68 and 1.0, so they are 0.38, 0.30 and 0.32 long; only the last is
    // halved.
    n4sLayout.leftItems.add(new CellPosition(0, 1, 0f, 0.38f));
    n4sLayout.leftItems.add(new CellPosition(0, 1, 0.38f, 0.68f));
    n4sLayout.leftItems.add(new CellPosition(0, 0.5f, 0.68f, 1.0f));
    n4sLayout.leftItems.add(new CellPosition(0.5f, 1f, 0.68f, 1.0f));

    n4sLayout.rightItems.add(new SplitePosition(1, 0.38f, 0, 1.0f));
    n4sLayout.rightItems.add(new SplitePosition(1, 0.68f, 0, 1.0f));
    n4sLayout.rightItems.add(new SplitePosition(0, 0.5f, 0.68f,  1.0f));


    n52sLayout = new SummaryPageStruct();
    // Same band edges as n4sLayout, but both lower bands are halved, giving five cells.
    n52sLayout.leftItems.add(new CellPosition(0, 1, 0f, 0.38f));
    n52sLayout.leftItems.add(new CellPosition(0, 0.5f, 0.38f, 0.68f));
    n52sLayout.leftItems.add(new CellPosition(0.5f, 1f, 0.38f, 0.68f));
    n52sLayout.leftItems.add(new CellPosition(0, 0.5f, 0.68f, 1.0f));
    n52sLayout.leftItems.add(new CellPosition(0.5f, 1f, 0.68f, 1.0f));

    // The split list starts with the middle band's 0.5 split rather than the band edges, but its
    // four entries still cover every inner edge.
    n52sLayout.rightItems.add(new SplitePosition(0, 0.5f, 0.38f, 0.68f));
    n52sLayout.rightItems.add(new SplitePosition(1, 0.38f, 0, 1.0f));

    n52sLayout.rightItems.add(new SplitePosition(1, 0.68f, 0, 1.0f));
    n52sLayout.rightItems.add(new SplitePosition(0, 0.5f, 0.68f,  1.0f));


    n5sTemplates = new ArrayList();
    // Strings here vary per cell, unlike in the p lists, and each array's length still matches its
    // layout's cell count.
    n5sTemplates.add(new SummaryTemplete("n_5_0_s", n5sLayout, n5sLayout, new String[]{"14", "16","13","14", "16"}));
    n5sTemplates.add(new SummaryTemplete( "n_5_1_s",  n51sLayout, n51sLayout, new String[]{"13", "17","14","16","17"}));
    n5sTemplates.add(new SummaryTemplete( "n_5_2_s",  n52sLayout, n52sLayout, new String[]{"13", "14","16", "14", "16"}));

    n4sTemplates = new ArrayList();
    n4sTemplates.add(new SummaryTemplete("n_4_0_s",  n4sLayout, n4sLayout, new String[]{"13", "17","14","16"}));
  }

  public SummaryPageStruct p4sLayout;
  public SummaryPageStruct p5sLayout;
  public SummaryPageStruct p6sLayout;
  public void initPsTemplates() {
    // Same four rectangles as p40First, built as a separate instance.
    p4sLayout = new SummaryPageStruct();
    p4sLayout.leftItems.add(new CellPosition(0f, 1f, 0f, 0.54f));
    p4sLayout.leftItems.add(new CellPosition(0f, 0.63f, 0.54f, 1f));
    p4sLayout.leftItems.add(new CellPosition(0.63f, 1f, 0.54f, 0.77f));
    p4sLayout.leftItems.add(new CellPosition(0.63f, 1f, 0.77f, 1f));

    p5sLayout = new SummaryPageStruct();
    // Two halves in a 0.53-wide column beside three thirds in the 0.53..1 column.
    p5sLayout.leftItems.add(new CellPosition(0f, 0.53f, 0f, 0.5f));
    p5sLayout.leftItems.add(new CellPosition(0f, 0.53f, 0.5f, 1f));
    p5sLayout.leftItems.add(new CellPosition(0.53f, 1f, 0f, 0.33f));
    p5sLayout.leftItems.add(new CellPosition(0.53f, 1f, 0.33f, 0.66f));
    p5sLayout.leftItems.add(new CellPosition(0.53f, 1f, 0.66f, 1f));

    p6sLayout = new SummaryPageStruct();
    // Same three-row grid as p61First, built as a separate instance.
    p6sLayout.leftItems.add(new CellPosition(0, 0.5f, 0f, 0.33f));
    p6sLayout.leftItems.add(new CellPosition(0.5f, 1f, 0f, 0.33f));
    p6sLayout.leftItems.add(new CellPosition(0f, 0.5f, 0.33f, 0.66f));
    p6sLayout.leftItems.add(new CellPosition(0.5f, 1f, 0.33f, 0.66f));
    p6sLayout.leftItems.add(new CellPosition(0f, 0.5f, 0.66f, 1f));
    p6sLayout.leftItems.add(new CellPosition(0.5f, 1f, 0.66f, 1f));


    p4sTemplates = new ArrayList();
    // One string per cell again; these arrays hold values from 18 to 20.
    p4sTemplates.add(new SummaryTemplete("p_4_0_s", p4sLayout, p4sLayout, new String[]{"20", "18","19","19"}));
    p5sTemplates = new ArrayList();
    p5sTemplates.add(new SummaryTemplete("p_5_0_s", p5sLayout, p5sLayout, new String[]{"18", "18","19","19","19"}));
    p6sTemplates = new ArrayList();
    p6sTemplates.add(new SummaryTemplete("p_6_0_s", p6sLayout, p6sLayout, new String[]{"18", "19","18","19","18","19"}));



  }


}
