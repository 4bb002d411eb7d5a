/*
 * Checks the page templates and the page container's change callback under Robolectric. The first
 * test walks three template ids and, for each template's two layouts, compares positions with cell
 * ids and sums the cell areas. The second lays out three blank pages at 800x600 and times when the
 * listener fires during a smooth scroll.
 */
package com.tencent.padplugins.aikan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The magazine grid: page templates, and the page container's report after a page scroll.
 */
@RunWith(RobolectricTestRunner.class)
public class PageGridTest {

	@Test
	public void everyTemplateTilesThePageWithKnownCells() {
		PageTempleteManager templetes = new PageTempleteManager();
		for (String id : new String[] {"4_0", "4_1", "5_0"}) {
			PageTemplete templete = templetes.getTemplete(id);
			for (PageLayout layout : new PageLayout[] {templete.layout, templete.splitLayout}) {
				assertEquals(id, templete.cellIds.length, layout.cellPositions.size());
				assertEquals(id, 3, layout.splitePositions.size());
				// Cell edges are fractions of the page, so the areas must add up to 1 within
				// 0.001, as four quarter cells of 0.25 each do.
				float area = 0;
				for (Object o : layout.cellPositions) {
					CellPosition p = (CellPosition) o;
					area += (p.right - p.left) * (p.bottom - p.top);
				}
				assertEquals(id, 1f, area, 0.001f);
			}
			for (String cell : templete.cellIds) {
				assertNotNull(id + " cell " + cell, CellTempleteManager.getInstance().getTemplete(cell));
			}
		}
		// randomTempleteId(n) is expected to pick a template with exactly n cells.
		assertEquals(4, templetes.getTemplete(templetes.randomTempleteId(4)).cellIds.length);
		assertEquals(5, templetes.getTemplete(templetes.randomTempleteId(5)).cellIds.length);
	}

	@Test
	public void pageScrollReportsLeftPageThenReachedPage() {
		AikanPageContainer container = new AikanPageContainer(RuntimeEnvironment.getApplication());
		for (int i = 0; i < 3; i++) {
			container.addView(new View(RuntimeEnvironment.getApplication()));
		}
		container.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
		container.layout(0, 0, 800, 600);
		container.setCurrentPage(0);
		final List<int[]> calls = new ArrayList<int[]>();
		container.setScreenChangeListener(new AikanPageContainer.ScreenChangeListener() {
			public void onScreenChanged(int first, int second) {
				calls.add(new int[] {first, second});
			}
		});
		container.smoothScrollToPage(2);
		// There is no call after 200 ms and one after 260 ms, so the listener is expected to fire
		// once, when the scroll ends, with the page left and the page reached.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(0, calls.size());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
		assertEquals(1, calls.size());
		assertEquals(0, calls.get(0)[0]);
		assertEquals(2, calls.get(0)[1]);
	}
}
