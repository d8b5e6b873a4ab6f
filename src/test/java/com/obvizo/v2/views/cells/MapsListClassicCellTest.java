/*
 * A Robolectric test that builds MapsListClassicCell through each of its three constructors and
 * checks that each one leaves exactly one inflated child in mContent.
 */
package com.obvizo.v2.views.cells;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MapsListClassicCellTest {

	@Test
	public void eachConstructorInflatesTheLayoutIntoTheContent() {
		Context context = RuntimeEnvironment.getApplication();
		for (MapsListClassicCell cell : new MapsListClassicCell[] {new MapsListClassicCell(context),
				new MapsListClassicCell(context, null), new MapsListClassicCell(context, null, 0)}) {
			assertEquals(1, cell.mContent.getChildCount());
		}
	}
}
