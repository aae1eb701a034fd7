/*
 * Gathers the quiz setup screen's views: the category list, the seek bar and label for the
 * question count, the radio group for quiz type, the select-all icon and row, and the start
 * button. Each field is resolved once by id in the constructor and never reassigned.
 */
package com.seltavik.ld.dict.databinding;

import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.seltavik.ld.dict.civil.R;

/** Binding of layout activity_select_category_for_quiz. */
public class SelectCategoryForQuizBinding extends ViewDataBinding {

    public final ListView categoryList;
    public final SeekBar questionCountSeekBar;
    public final TextView questionCountText;
    public final RadioGroup quizTypeGroup;
    public final View selectAllIcon;
    public final View selectAllLayout;
    public final View startButton;

    public SelectCategoryForQuizBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        // Field names differ from the layout ids used here (quizcategorylistview, quizseekbar,
        // ques_numbers, radioGroup1, chkboximg, select_all, quizme), so renaming an id in the
        // layout means updating the matching line here.
        categoryList = root.findViewById(R.id.quizcategorylistview);
        questionCountSeekBar = root.findViewById(R.id.quizseekbar);
        questionCountText = root.findViewById(R.id.ques_numbers);
        quizTypeGroup = root.findViewById(R.id.radioGroup1);
        selectAllIcon = root.findViewById(R.id.chkboximg);
        selectAllLayout = root.findViewById(R.id.select_all);
        startButton = root.findViewById(R.id.quizme);
    }
}
