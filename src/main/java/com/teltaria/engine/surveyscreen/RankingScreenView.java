/*
 * Builds a ranking screen from an inflated drag layout whose list gets one item per option, in the
 * order loadOptions returns them. Dragging reorders the list's children. onLoadResultData then
 * reads the children's texts from top to bottom and saves them as the answers. The drag layout is
 * given the page's main scroll view when the screen attaches, not in the constructor.
 */
package com.teltaria.engine.surveyscreen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltaria.engine.widget.ranking.RankingDragLayout;
import com.teltaria.engine.widget.ranking.RankingItemView;
import com.teltaria.engine.widget.ranking.RankingListView;

import app.error.dialog.LayoutResources;
import app.error.dialog.ResourceIds;
import app.model.AttachmentRecord;
import app.model.SurveyElement;

/**
 * A screen answered by dragging the element's options into order. The response holds one text
 * record per option, in the ranked order.
 */
@SuppressLint("ViewConstructor")
public class RankingScreenView extends InformationScreenView {

    private final RankingDragLayout dragLayout;
    private final RankingListView list;

    public RankingScreenView(Context context, SurveyElement element, SurveyHost host) {
        super(context, element, host);
        dragLayout = (RankingDragLayout) inflate(context, LayoutResources.rankingScreen, null);
        list = (RankingListView) dragLayout.findViewById(ResourceIds.rankingList);
        for (String option : loadOptions()) {
            RankingItemView item = new RankingItemView(context);
            item.setText(option);
            list.addView(item, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        getContentFrame().addView(dragLayout);
    }

    @Override
    protected void onAttachScreen() {
        dragLayout.setRankingScrollView(getMainScrollView());
    }

    @Override
    protected void onLoadResultData() {
        // The order of the children is the ranking: children showing C, A, B are saved as C, A, B.
        // Each child is cast to TextView, so the list may hold only text items.
        String[] ranked = new String[list.getChildCount()];
        for (int i = 0; i < ranked.length; i++) {
            ranked[i] = ((TextView) list.getChildAt(i)).getText().toString();
        }
        saveAnswers(AttachmentRecord.MimeType.TextPlain, ranked);
    }
}
