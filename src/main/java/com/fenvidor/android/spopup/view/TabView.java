/*
 * A popup panel that shows one content view at a time in a scroll view beneath an optional header
 * row. The header holds the tab names, an OK button and, optionally, a close button. Clicking a
 * tab name item deselects its siblings and selects itself. It then loads its content either from a
 * view provider or from the tabItems map, keyed by the item's view id, and updateTabVisibility
 * decides after each content change whether the header is shown. setTabViewHeight stores
 * heightLimit, which caps the height in both this view's and the scroll view's onMeasure; the
 * scroll view also subtracts the height of the header when it is visible.
 */
package com.fenvidor.android.spopup.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import android.util.SparseArray;
import kr.co.lordedor.hancomviewer.viewer.R;
import com.fenvidor.android.common.spopup.SpopupMarker;
import com.fenvidor.android.common.spopup.SpopupViewProvider;
import com.fenvidor.android.common.util.DeviceUtils;
import com.fenvidor.android.spopup.SpopupStyle;
import com.fenvidor.android.spopup.item.SPopupItem;

import java.util.HashMap;

public class TabView extends LinearLayout {

	private boolean pinned;
	private boolean hasCloseButton;
	
	private TabContainer tabContainer;
	/**
	 * Holds the single current content view, which is emptied before each new content is added.
	 */
	ScrollView contentScroll;
	/**
	 * Content views registered per tab, keyed by the tab name item's view id.
	 */
	SparseArray<View> tabItems;

	/**
	 * The maximum scroll width, taken from the popup width at construction.
	 */
	private int widthLimit;
	/**
	 * The height cap, set only through setTabViewHeight.
	 */
	private int heightLimit;
	
	

	public TabView(Context context) {
		// Public construction passes through both private constructors with hasCloseButton false,
		// so the header starts hidden.
		this(context, false);
	}
	
	private TabView(Context context, boolean isPinned) {
		this(context, false, false);
	}
	
	private TabView(Context context, boolean hasCloseBtn, boolean isPinned) {
		super(context);
		
		hasCloseButton = hasCloseBtn;
		pinned = false;
		
		final Context _context = this.getContext();

		this.setOrientation(VERTICAL);
		
		float popupHeight =  SpopupStyle.getPopupHeight(_context);
		widthLimit = (int) SpopupStyle.getPopupWidth(_context);
		this.setMinimumWidth(widthLimit);
		
		// pinned was just set to false, so only a large screen keeps the full popup height; other
		// screens lose the action bar height.
		if (pinned || DeviceUtils.isLargeScreen(_context)) {
			setTabViewHeight(popupHeight) ;
		} else {
			setTabViewHeight(popupHeight - (int) SpopupStyle.getActionBarHeight(_context));
		}
		

		tabContainer = new TabContainer(_context);
		int tmpTabNameContainerHeight = (int) SpopupStyle.getTabNameContainerHeight(_context);
		// A zero style height means the header wraps its content.
		int tabNameContainerHeight = tmpTabNameContainerHeight == 0
		        ? LayoutParams.WRAP_CONTENT
		        : tmpTabNameContainerHeight;
        
		LayoutParams containerParam = new LayoutParams(
				LayoutParams.MATCH_PARENT, tabNameContainerHeight);
		
		// On large screens the header always wraps its content and gets 20 dp side margins.
		if (DeviceUtils.isLargeScreen(_context)) {
			containerParam.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			int paddingValue = DeviceUtils.dipToPx(_context, 20);
			containerParam.setMargins(paddingValue, 0, paddingValue, 0);
		}
		if (!hasCloseButton) {
		    tabContainer.setVisibility(View.GONE);
		}
		this.addView(tabContainer, containerParam);
		
		// Added after the header, so LinearLayout measures the header first and LimitedScrollView
		// can subtract the header's measured height.
		contentScroll = new LimitedScrollView(_context);
		
		LayoutParams scrollParam = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(scrollParam);
		
		this.addView(contentScroll, scrollParam);
		
		tabItems = new SparseArray<View>();
		
		
		// The top padding is chosen once here, from the header visibility at construction time.
		int paddingNoTab = 0;
	    if (tabContainer.getVisibility() == GONE) {
	        paddingNoTab = (int) SpopupStyle.getTabViewTopPaddingNoTab(_context);
	    } else {
	        paddingNoTab = (int) SpopupStyle.getTabViewTopPadding(_context);
	    }
		contentScroll.setPadding(0, paddingNoTab, 0, 0);

	}
	
	public final boolean setTabContent(SpopupViewProvider type) {
	    // Old content is removed first, so a failing provider or a null view leaves the scroll
	    // view empty and the method returns false.
	    if (contentScroll.getChildCount() > 0) {
	        contentScroll.removeAllViews();
	    }
	    
	    boolean result = false;
	    View temp;
	    try {
            // Any exception from the provider is printed and reported as false.
            temp = type.getView();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        if (temp != null) {
            contentScroll.addView(temp);
            
            updateTabVisibility(temp);
            result = true;
        }
		return result;
	}

	public void updateTabVisibility(View temp) {
	    // SpopupMarker content on a normal-size screen counts as the auto-complete case, which
	    // shows the OK button.
	    boolean isAutoCompleteListView = 
	            (temp instanceof SpopupMarker) && DeviceUtils.isNormalScreen(getContext());
	    
        tabContainer.okButton.setVisibility(isAutoCompleteListView ? View.VISIBLE : View.GONE);
        
        // The header shows with two or more tab names, when pinned, or in the auto-complete case;
        // a single tab otherwise keeps it hidden.
        boolean isVisible = (tabContainer.tabNameViews.size() > 1
                || pinned
                || isAutoCompleteListView);
        
        tabContainer.setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}

	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		// Children are measured normally first, and only this view's own height is then capped;
		// for example, content that wants 900 px with a heightLimit of 600 ends up at 600.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		int measuredHeight = this.getMeasuredHeight();
		int measuredWidth = this.getMeasuredWidth();
		
		if (measuredHeight > heightLimit) {
			measuredHeight = heightLimit;
		}
		
		setMeasuredDimension(measuredWidth, measuredHeight);
	}

	
	public void setOkButtoClickable(boolean clickable) {
	    tabContainer.okButton.setClickable(clickable); 
	}
	
	/**
	 * The header row holds a weighted row of tab names that takes the spare width, then the OK
	 * button, then the close button if one is enabled.
	 */
	public class TabContainer extends LinearLayout {
		LinearLayout buttonRow;

        HashMap<Integer, View> tabNameViews;
        HashMap<Integer, View> tabSeparators;

        private CustomButton okButton;
        private CustomButton closeButton;        
        
        
        public TabContainer(Context context) {
            super(context);
            final Context _context = this.getContext();
            
            Resources resources = _context.getResources();
            
            LayoutParams btnParams;
            int btnHeight = (int) SpopupStyle.getTabNameContainerHeight(_context);
            
            // On large screens the tab row height switches to wrap content and the header centers
            // its children vertically.
            if (DeviceUtils.isLargeScreen(_context)){
                
                this.setGravity(Gravity.CENTER_VERTICAL);
                btnHeight = LayoutParams.WRAP_CONTENT;
            }
            
            
            buttonRow = new LinearLayout(_context);
            buttonRow.setGravity(Gravity.CENTER_VERTICAL);
            buttonRow.setMinimumHeight((int) SpopupStyle.getTabNameMinHeight(_context)); 
            
            btnParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                btnHeight, 1);
        
            this.addView(buttonRow, btnParams);

            
            // This button has only a normal background, because its pressed drawable is null.
            okButton = new CustomButton(_context, resources.getString(R.string.ok), 
                    resources.getDrawable(R.drawable.spopup_tab_btn_bg), null) {
                @Override
                public void onClick(View v) {
                    
                    contentScroll.getChildAt(0);
                    
                    setOkButtoClickable(false);
                }
            };
            
            // Hidden until updateTabVisibility sees auto-complete content.
            okButton.setVisibility(View.GONE);
            this.addView(okButton);
            
            // This reads the outer TabView's hasCloseButton, which is assigned before this
            // container is created.
            if (hasCloseButton) {
                closeButton = new CustomButton(_context, "X",
                        resources.getDrawable(R.drawable.spopup_tab_btn_bg),
                        null) {
    
                    @Override
                    public void onClick(View arg0) {}
                };
                
                this.addView(closeButton);
            }
            
            
            // Both maps are keyed by item index; setTabNameVisibility reads both, and
            // updateTabVisibility counts the entries in tabNameViews.
            tabNameViews = new HashMap<Integer, View>();
            tabSeparators = new HashMap<Integer, View>();
        }
    }

	/**
	 * A text button whose background switches to the pressed drawable while touched, if one is
	 * given.
	 */
	public class CustomButton extends LinearLayout implements
			OnClickListener {

		private Drawable normalBackground;
		private Drawable pressedBackground;

		public CustomButton(Context context, String name,
				Drawable normalBackground, Drawable pressedBackground) {

			super(context);

			int buttonHeight = (int) SpopupStyle.getTabButtonHeight(context);
			
			// A zero style height means the button wraps its content.
			int height = (buttonHeight == 0)
			        ? LayoutParams.WRAP_CONTENT
			        : buttonHeight;
			        
			MarginLayoutParams btnParams = new LayoutParams(
					LayoutParams.WRAP_CONTENT,
			        height);
			// A 2.5 dp top margin and a 7 dp right margin space the header buttons apart.
			btnParams.setMargins(0,
					(int) DeviceUtils.dipToPxFloat(context, 2.5f),
					DeviceUtils.dipToPx(context, 7), 0);

			this.setLayoutParams(btnParams);
			this.setBackgroundDrawable(normalBackground);
			this.setGravity(Gravity.CENTER);
			// The button registers itself as its own listener, so subclasses handle clicks by
			// overriding onClick.
			this.setOnClickListener(this);

			this.normalBackground = normalBackground;
			this.pressedBackground = pressedBackground;

			TextView textView = new TextView(context);
			textView.setGravity(Gravity.CENTER);
			textView.setText(name);
			textView.setTextColor(Color.WHITE);
			textView.setTextSize(12);
			textView.setLayoutParams(
					new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			textView.setPadding(SpopupStyle.getTabViewButtonPadding(context), 0, SpopupStyle.getTabViewButtonPadding(context), 0);
			
			this.addView(textView);
		
		}

		@Override
		public void onClick(View v) {}

		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			// Disabled buttons consume nothing and keep their background.
			if (!this.isEnabled()) {
				return false;
			}
			switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN: {
				this.invalidate();
					if (pressedBackground != null)
						this.setBackgroundDrawable(pressedBackground);
				break;
			}
			case MotionEvent.ACTION_UP:		
			case MotionEvent.ACTION_CANCEL:	
			// Move is handled like a release, so the pressed look disappears on the first move
			// event.
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_OUTSIDE: {
                    this.invalidate();
			        if (normalBackground != null)
						this.setBackgroundDrawable(normalBackground);
					break;
				}
			}

			// The base handling still runs, so onClick fires on release.
			return super.onTouchEvent(ev);
		}
		
	}

	/**
	 * A tab name entry in the header; owner must be set before any click, because onClick reads
	 * the owner's fields.
	 */
	public static class TabNameItem extends SPopupItem {

		TabView owner;
		private Drawable normalDrawable;
		private boolean hasContent;
		private TextView nameView;
		private SpopupViewProvider content;
		
		
		
		
		/**
		 * These no-ops stop SPopupItem's touch handling from changing the background on press and
		 * release.
		 */
		@Override
		public final void applyDefaultBackground() {}
		
		@Override
        public final void applySelectionBackground() {}
		
		@Override
		public final Drawable getNormalDrawable() {
			return normalDrawable;
		}

		@Override
		public void setSelected(Object data) {}
		/**
		 * The base class posts normalDrawable as the background when this item is selected, and
		 * null when it is deselected, since getSelectedDrawable returns null.
		 */
		@Override
		public void setSelected(boolean selected) {
		    super.setSelected(selected);
		    // The name text is styled only once nameView is set; before that, only the selection
		    // state and the background change.
		    if (nameView == null) {
		        return;
		    }
		    final Context _context = this.getContext();

		    if (selected) {
		        //apply tab name
		    	nameView.setTextSize(SpopupStyle.getSelectedTabNameTextSize(_context));
		    	nameView.setTextColor(SpopupStyle.getSelectedTabNameColor(_context));
		    	
		    } else {
		    	nameView.setTextSize(SpopupStyle.getSelectedTabNameTextSize(_context));
		    	nameView.setTextColor(SpopupStyle.getUnselectedTabNameColor(_context));
		    }	    
		}
		
		
		
		@Override
		public final Drawable getSelectedDrawable() {
			return null;
		}

	    @Override
		public void onClick(View v) {
			if (!this.isEnabled()) {
				return;
			}
        
			TabContainer tabContainer = owner.tabContainer;
			
			int myId = this.getId();
			
			// Every other child of the button row is deselected by id, so a child sharing this
			// item's id keeps its state.
			if (tabContainer.buttonRow != null) {
				int count = tabContainer.buttonRow.getChildCount();
				for (int i = 0; i < count; i++) {
					View rowView = tabContainer.buttonRow.getChildAt(i);
					if (myId != rowView.getId()) {
					    rowView.setSelected(false);
					}
				}
			}
			
			this.setSelected(true);
			
			// Provider content takes precedence; the tabItems map is used only when hasContent is
			// false.
			if (hasContent) {
				owner.setTabContent(content);
				return;
			}
			
			// show the view registered for this tab's id
			owner.contentScroll.removeAllViews();
			SparseArray<View> items = owner.tabItems;
			// An id with no registered view leaves the content area empty and the header
			// unchanged.
			if (items.indexOfKey(myId) >= 0) {
				View temp = items.get(myId);
				owner.contentScroll.addView(temp);
				owner.updateTabVisibility(temp);
			}
		}
	};	

	public static class TabNameSeperator extends LinearLayout {

		protected TabNameSeperator() {
			super(null);
		}
	}
	
	/**
	 * A scroll view whose size stays within the outer TabView's limits.
	 */
	public class LimitedScrollView extends ScrollView {
	    
	    public LimitedScrollView(Context context) {
	        super(context);
	        
	        this.setVerticalScrollBarEnabled(true);
	        this.setHorizontalScrollBarEnabled(false);
	    }

	    @Override
	    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	        int measuredHeight = this.getMeasuredHeight();
	        int measuredWidth = this.getMeasuredWidth();

	        // Example: a heightLimit of 600 and a visible 80 px header leave 520 px for content;
	        // the width is clamped to widthLimit in the same way.
	        int viewHeightLimit = heightLimit;
	        
	        if (tabContainer.getVisibility() == View.VISIBLE) {
	            viewHeightLimit -= tabContainer.getMeasuredHeight();
	        }
	        
	        if (measuredHeight > viewHeightLimit) {
	            measuredHeight = viewHeightLimit;
	        }
	        
	        if (measuredWidth > widthLimit) {
	            measuredWidth = widthLimit;
	        }
	        
	        setMeasuredDimension(measuredWidth, measuredHeight);
	    } 
	};

    // ////////////////////////////////////////////////////////////////////////////
    // public methods
    // ////////////////////////////////////////////////////////////////////////////
    
    public void setTabNameContainerBackgroud(Drawable containerBackgroundDrawable) {
    	if (tabContainer != null) {
    		tabContainer.setBackgroundDrawable(containerBackgroundDrawable);
    	}
    }
    
    public void setTabNameContainerMinimunHeight(int containerHeight) {
        if (tabContainer != null) {
            tabContainer.setMinimumHeight(containerHeight);
            
        }
    }
    
    /**
     * Applies the same visibility to the tab name and to its separator at itemIndex; an index
     * missing from either map is skipped for that map.
     */
    public void setTabNameVisibility(int itemIndex, int visibility) {
        if (tabContainer != null) {
            HashMap<Integer, View> tabNameViews = tabContainer.tabNameViews;
            HashMap<Integer, View> tabSeparators = tabContainer.tabSeparators;
            if (tabNameViews.containsKey(itemIndex)) {
                View _tempView = tabNameViews.get(itemIndex);
                
                _tempView.setVisibility(visibility);
                
            }
            if (tabSeparators.containsKey(itemIndex)) {
                View _tempView = tabSeparators.get(itemIndex);
                
                _tempView.setVisibility(visibility);
            }
        }
    }
    
    /**
     * The height is truncated to int (480.7 becomes 480) and used both as the minimum height and
     * as the onMeasure cap, so the view usually measures to exactly this height.
     */
    public void setTabViewHeight(float height) {
        
        int tabViewHeight = (int) height;
        this.setMinimumHeight(tabViewHeight);
        this.heightLimit = tabViewHeight;
    }
}
