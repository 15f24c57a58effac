package com.fenvidor.android.common.action;

import android.app.Activity;

import com.fenvidor.android.common.app.ActionBundle;
import com.fenvidor.android.common.app.ActionFrameWorkActivity;
import com.fenvidor.android.common.app.ActionItem;

/**
 * Finish Action.<p>
 * 
 * 종료 시 intent 값 등의
 * intent 와 연관된 부분을 완성해 놓은 클래스
 * 
 */
public final class FinishAction extends ActionItem
{
    /**
     * 생성자.
     * 
     * @param activity 액션 목록을 갖고 있는 액티비티
     * @param id 액션 아이디
     */
    public FinishAction(ActionFrameWorkActivity activity, int id)
    {
        super(activity, id);
    }

    @Override
    public final void doIt(ActionBundle bundle)
    {
        // The activity's own launch intent is handed back with RESULT_OK, so the caller receives
        // its extras unchanged, and then the activity is closed.
        this.getActivity().setResult(Activity.RESULT_OK, this.getActivity().getIntent());
        this.getActivity().finish();
    }

}
