/*
 * Wraps BaseRecyclerViewAdapterHelper's BaseQuickAdapter so that click listeners receive this
 * adapter type, and so that holders are built as the holder class a subclass names in its generic
 * arguments. The data field mirrors the base class's mData. It is read again after each
 * constructor and after setNewData. context is filled only once the adapter is attached to a
 * RecyclerView, so it is null before that. createBaseViewHolder walks the subclass chain by
 * reflection. It falls back to a plain BaseViewHolder when it finds no usable holder class or
 * constructor.
 */
package com.lornelia.dlbaselib.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

/**
 * The library's list adapter: BaseRecyclerViewAdapterHelper's BaseQuickAdapter, with listeners that hand back
 * this adapter type and holders of the subclass's holder type.
 */
public abstract class BaseRecyclerAdapter<T, K extends ItemViewHolder> extends BaseQuickAdapter<T, K> {

    /**
     * There are three listener shapes; each setter wraps its listener in a base-library listener
     * that passes this adapter instead of the base adapter.
     */
    public interface OnItemClickListener {
        void onItemClick(BaseRecyclerAdapter adapter, View view, int position);
    }

    public interface OnItemClickListener2 {
        void onItemClick(BaseRecyclerAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseRecyclerAdapter adapter, View view, int position);
    }

    /** The items and the context under the names the library's adapters use (the same list as getData()). */
    protected List<T> data;
    protected Context context;

    public BaseRecyclerAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
        // Read from mData after super, so data is whatever list the base class keeps rather than
        // the argument itself.
        this.data = mData;
    }

    public BaseRecyclerAdapter(List<T> data) {
        super(data);
        this.data = mData;
    }

    public BaseRecyclerAdapter(int layoutResId) {
        super(layoutResId);
        this.data = mData;
    }

    @Override
    public void setNewData(List<T> data) {
        super.setNewData(data);
        // setNewData replaces the base list, so data must be read again or it would keep pointing
        // at the old list.
        this.data = mData;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Set only here, so context stays null until the adapter is attached to a RecyclerView.
        context = recyclerView.getContext();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        // A null listener clears the base listener instead of wrapping null, which would fail on
        // the first click.
        super.setOnItemClickListener(listener == null ? null
                : (adapter, view, position) -> listener.onItemClick(this, view, position));
    }

    /**
     * Delegates to setOnItemClickListener2. Both interfaces have the same method shape, so an
     * untyped lambda passed to setOnItemClickListener is ambiguous and callers must pass a typed
     * listener.
     */
    public void setOnItemClickListener(OnItemClickListener2 listener) {
        setOnItemClickListener2(listener);
    }

    public void setOnItemClickListener2(OnItemClickListener2 listener) {
        super.setOnItemClickListener(listener == null ? null
                : (adapter, view, position) -> listener.onItemClick(this, view, position));
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        super.setOnItemChildClickListener(listener == null ? null
                : (adapter, view, position) -> listener.onItemChildClick(this, view, position));
    }

    /** Creates the holder of the type the subclass names (an ItemViewHolder subclass with a (View) constructor). */
    @Override
    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        // Walks from the runtime class up to, but not including, this class, checking each step's
        // generic superclass. For example, class A extends BaseRecyclerAdapter<Item, A.Holder>
        // finds A.Holder on the first step.
        for (Class<?> c = getClass(); c != null && c != BaseRecyclerAdapter.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (!(type instanceof ParameterizedType)) {
                continue;
            }
            for (Type arg : ((ParameterizedType) type).getActualTypeArguments()) {
                // Only concrete classes that extend ItemViewHolder count, so the item type and
                // unresolved type variables are skipped.
                if (arg instanceof Class && ItemViewHolder.class.isAssignableFrom((Class<?>) arg)) {
                    try {
                        Class<?> holderClass = (Class<?>) arg;
                        // A non-static inner holder takes the enclosing instance as its hidden
                        // first constructor argument. That path is used only when this adapter is
                        // an instance of the enclosing class.
                        if (holderClass.isMemberClass() && !Modifier.isStatic(holderClass.getModifiers())
                                && holderClass.getEnclosingClass().isInstance(this)) {
                            Constructor<?> inner = holderClass.getDeclaredConstructor(holderClass.getEnclosingClass(), View.class);
                            inner.setAccessible(true);
                            return (K) inner.newInstance(this, view);
                        }
                        // Static or top-level holders need a constructor taking just the View.
                        // setAccessible lets a private one be used.
                        Constructor<?> constructor = ((Class<?>) arg).getDeclaredConstructor(View.class);
                        constructor.setAccessible(true);
                        return (K) constructor.newInstance(view);
                    } catch (ReflectiveOperationException ignored) {
                        // falls back to the plain holder
                    }
                }
            }
        }
        // Reached when no argument names an ItemViewHolder subclass, or every reflective
        // construction threw.
        return (K) new BaseViewHolder(view);
    }
}
