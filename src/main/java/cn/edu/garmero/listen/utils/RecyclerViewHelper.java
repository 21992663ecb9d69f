/*
 * Static helpers that give a RecyclerView a standard setup, swap it for an empty view, and attach
 * Paginate-based endless loading with a custom spinner row.
 */
package cn.edu.garmero.listen.utils;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.config.fonts.FontLisIcons;
import cn.edu.garmero.listen.mvp.ui.adapter.holder.PaginateLoadingRowHolder;

import com.paginate.Paginate;
import com.paginate.recycler.LoadingListItemCreator;

public class RecyclerViewHelper {


    public static void setupRecyclerView(RecyclerView recyclerView, RecyclerView.Adapter adapter, Context context) {
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Tells RecyclerView that adapter changes do not alter the list's own size, so it can skip
        // a full relayout.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator() {
            // Returning true lets the animator reuse the same ViewHolder for change animations
            // instead of cross-fading between two holders, which avoids a flicker when items
            // update.
            @Override
            public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder viewHolder) {
                return true;
            }
        });
    }

    public static void showEmptyView(RecyclerView recyclerView, View emptyView) {
        // GONE removes the list from the layout so the empty view takes its place.
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    public static Paginate attachPaginate(RecyclerView recyclerView, Paginate.Callbacks callbacks) {
        // A threshold of 1 makes Paginate ask for more data when one item remains before the end
        // of the list.
        return Paginate.with(recyclerView, callbacks)
                .setLoadingTriggerThreshold(1)
                .setLoadingListItemCreator(new LoadingListItemCreator() {
                    @Override
                    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                        View view = LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.view_paginate_loading_row, parent, false);
                        return new PaginateLoadingRowHolder(view);
                    }

                    // Each bind sets the loading icon text from FontLisIcons, with spin, colour
                    // and size options in its tag.
                    @Override
                    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                        ((PaginateLoadingRowHolder) holder).LisIconTV
                                .setText(FontLisIcons.lis_loading.toTag("spin @color/app_green 200%"));
                    }
                })
                .build();
    }
}
