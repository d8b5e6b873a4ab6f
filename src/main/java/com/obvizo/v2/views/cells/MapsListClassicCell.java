/*
 * A CommonCell2 whose three constructors each inflate the maps-list layout into the inherited
 * mContent container, after the superclass constructor has run, so the layout is there whichever
 * constructor builds the cell.
 */
package com.obvizo.v2.views.cells;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.obvizo.v2.R;

public class MapsListClassicCell extends CommonCell2 {

	public MapsListClassicCell( Context context ) {
		super( context );
		LayoutInflater.from( context ).inflate( R.layout.mapslistclassiccelllayout, mContent, true );
	}

	public MapsListClassicCell( Context context, AttributeSet attrs, int defStyle ) {
		super( context, attrs, defStyle );
		LayoutInflater.from( context ).inflate( R.layout.mapslistclassiccelllayout, mContent, true );
	}

	public MapsListClassicCell( Context context, AttributeSet attrs ) {
		super( context, attrs );
		LayoutInflater.from( context ).inflate( R.layout.mapslistclassiccelllayout, mContent, true );
	}

}
