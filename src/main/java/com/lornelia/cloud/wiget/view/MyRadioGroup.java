/*
 * RadioGroup that keeps a single choice among RadioButtons nested at any depth inside child
 * layouts. Buttons are wired as children are added: each gets a click listener calling
 * setCurrentRadioButton, which checks it, unchecks every other RadioButton in the tree and
 * notifies the listener stored here. currentRadioButton is the state all methods share.
 * getCheckedRadioButtonId reads it, and initCheckedPos refreshes it after each add from buttons
 * already checked.
 */
package com.lornelia.cloud.wiget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class MyRadioGroup extends  RadioGroup{
    /**
     * Stored here and never handed to super, so RadioGroup's own change listener is not set
     * through setOnCheckedChangeListener.
     */
    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener;
    /**
     * Stays null until a button is clicked or found already checked.
     */
    private RadioButton currentRadioButton;

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRadioGroup(Context contxt) {
        super(contxt);
    }

    private void applyListenerToRadioButtons(View v)
    {
        // Callers pass only ViewGroups, so the cast holds.
        ViewGroup container = ( ViewGroup ) v;
        final int count = container.getChildCount();
        for ( int i = 0; i < count; ++i )
        {
            View child = container.getChildAt( i );
            if ( child instanceof RadioButton )
            {
                final RadioButton rb = ( RadioButton ) child;
                // Clicking the container itself selects rb. Each button found replaces the
                // container's listener, so with several buttons in one container the last one
                // found is selected.
                v.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setCurrentRadioButton( rb );
                    }
                } );
                // Replaces any click listener the button already had.
                rb.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setCurrentRadioButton( rb );
                    }
                } );
            }
            else if ( child instanceof ViewGroup )
            {
                // Nested containers are wired with their own buttons in the same way.
                applyListenerToRadioButtons( child );
            }
        }
    }

    public void uncheckAllExcept( RadioButton rb )
    {
        final int childCount = getChildCount();
        for ( int i = 0; i < childCount; ++i )
        {
            View c = getChildAt( i );
            if ( c instanceof RadioButton )
            {
                // Compared by identity, so only that exact instance stays checked.
                if ( c != rb )
                    ( ( RadioButton ) c ).setChecked( false );
            }
            else if ( c instanceof ViewGroup )
            {
                uncheckAllExceptVG( c, rb );
            }
        }
    }

    private void uncheckAllExceptVG( View root, RadioButton rb )
    {
        ViewGroup container = ( ViewGroup ) root;
        final int count = container.getChildCount();
        for ( int i = 0; i < count; ++i )
        {
            View child = container.getChildAt( i );
            if ( child instanceof RadioButton )
            {
                RadioButton rbChild = ( RadioButton ) child;
                if ( rbChild != rb )
                    rbChild.setChecked( false );
            }
            else if ( child instanceof ViewGroup )
            {
                uncheckAllExceptVG( child, rb );
            }
        }
    }

    @Override
    public void addView( View child, int index, ViewGroup.LayoutParams params )
    {
        // Children are wired here, before they join the group.
        if ( child instanceof ViewGroup )
        {
            // The container is scanned once, here; buttons added to it later are not wired by this
            // scan.
            applyListenerToRadioButtons( child );
        }
        else if ( child instanceof RadioButton )
        {
            final RadioButton rb = ( RadioButton ) child;
            rb.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setCurrentRadioButton( rb );
                }
            } );
        }
        super.addView( child, index, params );
        // Runs after every add, rescanning the whole tree for a checked button.
        initCheckedPos();
    }

    @Override
    public int getCheckedRadioButtonId() {
        // Returns -1 when nothing is selected.
        return currentRadioButton != null ? currentRadioButton.getId()
                : -1;
    }



    public void setCurrentRadioButton( RadioButton rb )
    {
        // A repeated click on the current button does nothing and fires no callback.
        if ( currentRadioButton == rb )
            return;

        currentRadioButton = rb;
        // Checked before the others are cleared, so one button stays checked throughout.
        currentRadioButton.setChecked( true );
        uncheckAllExcept( currentRadioButton );

        if ( null != onCheckedChangeListener )
        {
            // The listener receives the button's id.
            onCheckedChangeListener.onCheckedChanged( this, currentRadioButton.getId() );
        }
    }

    @Override
    public void setOnCheckedChangeListener( RadioGroup.OnCheckedChangeListener onCheckedChangeListener )
    {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    /**
     * A checked direct RadioButton sets the selection and ends the walk. A checked button inside a
     * container sets it without stopping the walk, so a later match overwrites it. If no button is
     * checked, the earlier selection is kept.
     */
    private void initCheckedPos() {
        final int childCount = getChildCount();
        for ( int i = 0; i < childCount; ++i )
        {
            View c = getChildAt( i );
            if ( c instanceof RadioButton )
            {
                RadioButton rb = (RadioButton)c;
                if(rb.isChecked()){
                    currentRadioButton=rb;
                    break;
                }
            }
            if ( c instanceof ViewGroup )
            {
                initCheckedPosIn( c );
            }
        }
    }

    private void initCheckedPosIn(View c) {
        ViewGroup container = ( ViewGroup ) c;
        final int count = container.getChildCount();
        for ( int i = 0; i < count; ++i )
        {
            View child = container.getChildAt( i );
            if ( child instanceof RadioButton )
            {
                RadioButton rbChild = ( RadioButton ) child;
                if(rbChild.isChecked()){
                    currentRadioButton=rbChild;
                    // break leaves only this container's loop; the callers' loops carry on.
                    break;
                }
            }
            else if ( child instanceof ViewGroup )
            {
                initCheckedPosIn( child );
            }
        }
    }
}
