package cn.lanmenex.activity;

import android.view.View;

import java.util.LinkedHashMap;

import cn.lanmenex.view.CustomDialog;

/**
 * Confirms the inviter change and sends it to the server.
 */
class InviteSureListener implements View.OnClickListener {
    /**
     * the fragment that showed the dialog
     */
    final InviterFragment fragment;
    /**
     * inviter id.
     */
    private final String inviterId;
    /**
     * the dialog to dismiss
     */
    private final CustomDialog dialog;

    /**
     * the parameter for constructor.
     * 
     * @param fragment
     *            the fragment that showed the dialog
     * @param inviterId
     *            the inviter id
     * @param dialog
     *            the dialog to dismiss
     */
    InviteSureListener(InviterFragment fragment, String inviterId, CustomDialog dialog) {
        super();
        this.fragment = fragment;
        this.inviterId = inviterId;
        this.dialog = dialog;
    }

    /**
     * Sends request type 35 with the id fixed when the dialog opened, not the current input. The
     * fragment's onResult handles the response, and it dismisses the loading indicator.
     */
    @Override
    public void onClick(View v) {
        fragment.showLoading(fragment.getActivity());
        LinkedHashMap<String, String> param = new LinkedHashMap<String, String>();
        param.put("user_id", FragmentManagerActivity.getCurrentUserId());
        param.put("inviter_id", inviterId);
        fragment.startRequest(ApiFragment.REQUEST_MODIFY_INVITER, param);
        dialog.dismiss();
    }
}
