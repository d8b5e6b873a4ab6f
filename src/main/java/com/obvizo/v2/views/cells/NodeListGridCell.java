/*
 * Lays out one list row as two bordered tiles with a spacer between them, so that a list can show
 * a two-column grid. initUI builds left tile, spacer and right tile with equal weights and stores
 * the click listener; it must run before refresh or refreshColorMode, which fill the tiles and
 * bind each tile's tap to its target string. A null right target hides the right tile, which
 * covers a last row holding one item. InnerCell does the work for each tile, and the two refresh
 * paths differ only in how the icon is made: a settings drawable, or a bitmap built from a base
 * image, a texture and a color.
 */
package com.obvizo.v2.views.cells;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.adapters.NodeListUneGridAdapter;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.utils.UiUtils;

public class NodeListGridCell extends LinearLayout
{
    private InnerCell leftCell;
    private InnerCell rightCell;

    /**
     * Receives the target string of the tile that was tapped. It is set in initUI and read only
     * when a click happens.
     */
    private NodeListUneGridAdapter.NodeGridUneListener mClickListener;

    public NodeListGridCell(Context context)
    {
        super(context);
    }

    @TargetApi(11)
    public NodeListGridCell(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public NodeListGridCell(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }


    public void initUI(NodeListUneGridAdapter.NodeGridUneListener clickListener, Typeface titleTypeface, int titleSize, SettingsConstants.VerticalAlign verticalAlign, SettingsConstants.HorizontalAlign horizontalAlign, int borderColor, boolean showIcon, boolean showTitle, int spaceBetweenCells, boolean isRtl)
    {
    	int cellHeight = getResources().getDimensionPixelSize(R.dimen.nodeGridClassicCell_cell_height);
        // The params are typed for an AbsListView parent, and the row height is fixed by a
        // dimension resource.
        AbsListView.LayoutParams lpGlobal = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, cellHeight);
        setLayoutParams(lpGlobal);
        mClickListener = clickListener;

        setOrientation(HORIZONTAL);

        leftCell = new InnerCell(getContext());
        leftCell.initUI(titleTypeface, titleSize, verticalAlign, horizontalAlign, borderColor, showIcon, showTitle, isRtl);
        // Width 0 and weight 1 on both cells split the width left after the spacer and padding
        // equally between them, whatever their content.
        LayoutParams llp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.f);
        leftCell.setLayoutParams( llp );
        addView(leftCell);

        View spacer = new View( getContext() );
        // A fixed-width view of spaceBetweenCells pixels keeps the two tiles apart.
        LayoutParams lp = new LayoutParams( spaceBetweenCells, LayoutParams.MATCH_PARENT );
		spacer.setLayoutParams( lp );
		addView( spacer );

        rightCell = new InnerCell(getContext());
        rightCell.initUI(titleTypeface, titleSize, verticalAlign, horizontalAlign, borderColor, showIcon, showTitle, isRtl);
        LayoutParams rlp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.f);
        rightCell.setLayoutParams( rlp );
        addView(rightCell);

        setBackgroundColor(Color.TRANSPARENT);
        // The padding is the full spacing at left and right but half of it at top and bottom, so
        // two stacked rows add up to one full gap. For example, a spacing of 20 gives 10 below one
        // row plus 10 above the next, which matches the 20 between the tiles.
        setPadding( spaceBetweenCells, spaceBetweenCells / 2, spaceBetweenCells, spaceBetweenCells / 2 );

    }





    /**
     * The click listeners are replaced on every call, so a tap always reports the targets from the
     * latest refresh.
     */
    public void refreshColorMode(final String targetLeft, final String targetRight, String titleLeft, String titleRight, int titleColorLeft, int titleColorRight,
                      int backgroundColorLeft, int backgroundColorRight, float backgroundOpacityLeft, float backgroundOpacityRight,
                      String iconUrlLeft, String iconUrlRight, String iconTextureLeft,String iconTextureRight, int iconColorLeft, int iconColorRight)
    {
        // The left tile is refreshed without checking targetLeft; it hides itself only when its
        // title and icon URL are both null.
        leftCell.refreshColorMode(titleLeft, titleColorLeft, backgroundColorLeft, backgroundOpacityLeft, iconUrlLeft,iconTextureLeft,iconColorLeft);
        leftCell.setOnClickListener( new OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                mClickListener.onClickItem(targetLeft);
            }
        });

        // INVISIBLE rather than GONE keeps the right tile's half of the width, so the left tile
        // does not stretch across the whole row.
        if(targetRight == null)
        {
            rightCell.setVisibility(View.INVISIBLE);
        }
        else
        {
            rightCell.setVisibility(View.VISIBLE);
            rightCell.refreshColorMode(titleRight, titleColorRight, backgroundColorRight, backgroundOpacityRight, iconUrlRight,iconTextureRight,iconColorRight);
            rightCell.setOnClickListener( new OnClickListener()
            {
                @Override
                public void onClick( View v )
                {
                    mClickListener.onClickItem(targetRight);
                }
            });

        }
    }






    /**
     * Follows the same steps as refreshColorMode, but each tile's icon comes from a settings
     * drawable looked up by URL.
     */
    public void refresh(final String targetLeft, final String targetRight, String titleLeft, String titleRight, int titleColorLeft, int titleColorRight,
                         int backgroundColorLeft, int backgroundColorRight, float backgroundOpacityLeft, float backgroundOpacityRight,
                         String iconPersoUrlLeft, String iconPersoUrlRight)
    {
        leftCell.refresh(titleLeft, titleColorLeft, backgroundColorLeft, backgroundOpacityLeft, iconPersoUrlLeft);
        leftCell.setOnClickListener( new OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                mClickListener.onClickItem(targetLeft);
            }
        });

        if(targetRight == null)
        {
            rightCell.setVisibility(View.INVISIBLE);
        }
        else
        {
            rightCell.setVisibility(View.VISIBLE);
            rightCell.refresh(titleRight, titleColorRight, backgroundColorRight, backgroundOpacityRight, iconPersoUrlRight);
            rightCell.setOnClickListener( new OnClickListener()
            {
                @Override
                public void onClick( View v )
                {
                    mClickListener.onClickItem(targetRight);
                }
            });

        }
    }


    /**
     * A single tile. It is an inner class, so its instances hold the enclosing row, and its
     * constructor inflates the tile layout into itself. initUI must run before either refresh,
     * because it fills mTitle and mIcon and the show flags.
     */
    public class InnerCell extends RelativeLayout
    {
        public ImageView mIcon;
        private TextView mTitle;
        private boolean mShowTitle;
        private boolean mShowIcon;

        public InnerCell(Context context)
        {
            super(context);
            LayoutInflater.from(context).inflate(R.layout.nodelistgridcelllayout, this, true);
        }


        public void initUI(Typeface titleTypeface, int titleSize, SettingsConstants.VerticalAlign verticalAlign, SettingsConstants.HorizontalAlign horizontalAlign, int borderColor, boolean showIcon, boolean showTitle, boolean isRtl)
        {
            mTitle = (TextView) findViewById(R.id.nodeclassicgridlayout_text);
            mIcon = (ImageView) findViewById(R.id.nodeclassicgridlayout_image);

            mShowIcon = showIcon;
            mShowTitle = showTitle;

            if(!showIcon)
            {
                // The title takes the alignment from the settings only when the icon is hidden;
                // otherwise it keeps its gravity from the layout.
                mIcon.setVisibility(View.GONE);

                mTitle.setGravity(getTitleAlign(verticalAlign, horizontalAlign));

            }
            if(!showTitle)
            {
                mTitle.setVisibility(View.GONE);

                RelativeLayout.LayoutParams rllp = (RelativeLayout.LayoutParams) mIcon.getLayoutParams();
                // A tile with no title gets its icon centred vertically. The rule is added to the
                // existing params object in place.
                rllp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            }

            // All four border views get the same color.
            findViewById(R.id.nodeclassicgridlayout_border_left).setBackgroundColor(borderColor);
            findViewById(R.id.nodeclassicgridlayout_border_right).setBackgroundColor(borderColor);
            findViewById(R.id.nodeclassicgridlayout_border_top).setBackgroundColor(borderColor);
            findViewById(R.id.nodeclassicgridlayout_border_bot).setBackgroundColor(borderColor);

        }

        public void refreshColorMode(String title, int titleColor, int backgroundColor, float backgroundOpacity, String iconUrl,String textureUrl,int iconColor)
        {
            // The tile is hidden only when both the title and the icon URL are null. A title with
            // a null icon URL still shows the tile, and then the icon is built from a null-keyed
            // lookup.
            if(title == null && iconUrl == null)
            {
                setVisibility(View.INVISIBLE);
            }
            else
            {
                setVisibility(View.VISIBLE);
                // The background color goes through addOpacity with backgroundOpacity, which this
                // method receives as an argument rather than storing in a field.
                setBackgroundColor((UiUtils.addOpacity(backgroundColor, backgroundOpacity)));
                if(mShowTitle)
                {
                    mTitle.setTextColor(titleColor);
                    mTitle.setText(title);
                }
                if(mShowIcon)
                {
                    mIcon.setImageBitmap(UiUtils.createTexturedOrColoredBitmap(DataManager.instance().getSettingsBitmap(iconUrl), DataManager.instance().getSettingsBitmap(textureUrl), iconColor));
                }
            }
        }

        public void refresh(String title, int titleColor, int backgroundColor, float cellBackgroundOpacity, String iconPersoUrl)
        {
            // Uses the same both-null rule as refreshColorMode to decide whether the tile is
            // shown.
            if(title == null && iconPersoUrl == null)
            {
                setVisibility(View.INVISIBLE);
            }
            else
            {
                setVisibility(View.VISIBLE);
                setBackgroundColor((UiUtils.addOpacity(backgroundColor, cellBackgroundOpacity)));
                if(mShowTitle)
                {
                    mTitle.setTextColor(titleColor);
                    mTitle.setText(title);
                }
                if(mShowIcon)
                {
                    mIcon.setImageDrawable(DataManager.instance().getSettingsDrawable(iconPersoUrl));
                }
            }
        }

        /**
         * Builds the gravity by choosing one vertical flag and OR-ing in one horizontal flag. For
         * example, TOP with CENTER gives Gravity.TOP | Gravity.CENTER_HORIZONTAL, and any vertical
         * value without a case falls back to BOTTOM. A null argument makes the switch throw.
         */
        private int getTitleAlign(SettingsConstants.VerticalAlign verticalAlign, SettingsConstants.HorizontalAlign horizontalAlign)
        {
            int textGravity = 0;

            switch (verticalAlign)
            {
                case CENTER:
                    textGravity = Gravity.CENTER_VERTICAL;
                    break;
                case TOP:
                    textGravity = Gravity.TOP;
                    break;
                case BOTTOM:
                default:
                    textGravity = Gravity.BOTTOM;
                    break;
            }

            switch (horizontalAlign)
            {
                case CENTER:
                    textGravity |= Gravity.CENTER_HORIZONTAL;
                    break;
                case LEFT:
                // default shares the LEFT branch, and its position before RIGHT has no effect
                // because every case ends in break.
                default:
                    textGravity |= Gravity.LEFT;
                    break;
                case RIGHT:
                    textGravity |= Gravity.RIGHT;
                    break;
            }

            return  textGravity;
        }


    }
}
