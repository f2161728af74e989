/*
 * Connects an address-editing activity's layout to its fields through ButterKnife's Finder. Taps
 * on the confirm button, the country, state and city rows and a right-hand icon all go to the
 * activity's OnClick(View). The constructor resolves every view eagerly, so a missing id or a
 * wrong view type fails during binding rather than at first use. The five click targets are also
 * kept in binder fields, because unbind clears the activity's fields first and still needs these
 * views to detach their listeners. The icon has no activity field at all.
 */
package com.admin.sole.raiskid.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.base.BaseActivityUnbinder;
import com.admin.sole.raiskid.view.MyTextView;
import com.admin.sole.raiskid.view.SlipButtonMes;

/**
 * T is bounded to AddAddressDetialActivity so the binder can assign that activity's view fields
 * directly, which requires those fields to be visible within this package.
 */
public class AddAddressDetialBinder<T extends AddAddressDetialActivity> extends BaseActivityUnbinder<T> {
    /**
     * Views that get click listeners are held here as well as in the activity, so unbind can still
     * reach them after nulling the activity's fields.
     */
    private View enterView;
    private View countryLayoutView;
    private View stateLayoutView;
    private View cityLayoutView;
    private View rightIconView;

    public AddAddressDetialBinder(final T target, butterknife.internal.Finder finder, Object source) {
        super(target, finder, source);

        // Each required lookup throws if the id is absent or the view is not of the given class;
        // the quoted text only names the field in that error.
        target.addAddressName = finder.findRequiredViewAsType(source, R.id.add_address_name, "field 'addAddressName'", EditText.class);
        target.mTvPaternalName = finder.findRequiredViewAsType(source, R.id.et_paternal_name, "field 'mTvPaternalName'", EditText.class);
        target.addAddressDetial = finder.findRequiredViewAsType(source, R.id.add_address_detial, "field 'addAddressDetial'", EditText.class);
        target.addAddressCountry = finder.findRequiredViewAsType(source, R.id.add_address_country, "field 'addAddressCountry'", MyTextView.class);
        target.addAddressState= finder.findRequiredViewAsType(source, R.id.add_address_state, "field 'addAddressState'", MyTextView.class);
        target.addAddressCity = finder.findRequiredViewAsType(source, R.id.add_address_city, "field 'addAddressCity'", MyTextView.class);
        target.addAddressCode = finder.findRequiredViewAsType(source, R.id.add_address_code, "field 'addAddressCode'", EditText.class);
        target.addAddressPhone = finder.findRequiredViewAsType(source, R.id.add_address_phone, "field 'addAddressPhone'", EditText.class);
        target.messageDnd = finder.findRequiredViewAsType(source, R.id.messageDnd, "field 'messageDnd'", SlipButtonMes.class);
        // Clickable views take two steps: they are found as a plain View to receive the listener,
        // then passed through castView to be stored typed in the activity, so the field and the
        // click target are one object.
        enterView = finder.findRequiredView(source, R.id.add_address_enter, "field 'addAddressEnter' and method 'OnClick'");
        target.addAddressEnter = finder.castView(enterView, R.id.add_address_enter, "field 'addAddressEnter'", MyTextView.class);
        // Every click target here shares the single OnClick(View) handler, which must tell them
        // apart by the view passed in, for example by its id. The debouncing listener drops a tap
        // that arrives while an earlier debounced click is still pending.
        enterView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.OnClick(view);
            }
        });
        countryLayoutView = finder.findRequiredView(source, R.id.add_address_country_layout, "field 'addAddressCountryLayout' and method 'OnClick'");
        target.addAddressCountryLayout = finder.castView(countryLayoutView, R.id.add_address_country_layout, "field 'addAddressCountryLayout'", LinearLayout.class);
        countryLayoutView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.OnClick(view);
            }
        });
        stateLayoutView = finder.findRequiredView(source, R.id.add_address_state_layout, "field 'addAddressStateLayout' and method 'OnClick'");
        target.addAddressStateLayout = finder.castView(stateLayoutView, R.id.add_address_state_layout, "field 'addAddressStateLayout'", LinearLayout.class);
        stateLayoutView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.OnClick(view);
            }
        });

        // The delete row is bound only as a field; this binder attaches no click to it.
        target.boom_delete_layout = finder.findRequiredViewAsType(source, R.id.boom_delete_layout, "field 'boom_delete_layout'", LinearLayout.class);
        cityLayoutView = finder.findRequiredView(source, R.id.add_address_city_layout, "field 'addAddressCityLayout' and method 'OnClick'");
        target.addAddressCityLayout = finder.castView(cityLayoutView, R.id.add_address_city_layout, "field 'addAddressCityLayout'", LinearLayout.class);
        cityLayoutView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.OnClick(view);
            }
        });
        target.addAddressX = finder.findRequiredViewAsType(source, R.id.add_address_x, "field 'addAddressX'", EditText.class);
        target.addAddressEmail = finder.findRequiredViewAsType(source, R.id.add_address_email, "field 'addAddressEmail'", EditText.class);
        target.tv_email_line = finder.findRequiredViewAsType(source, R.id.add_address_email_line, "field 'tv_email_line'", TextView.class);
        // This icon is bound for its click only and has no activity field, so rightIconView is the
        // only reference unbind can use to detach it.
        rightIconView = finder.findRequiredView(source, R.id.iv_right_icon2, "method 'OnClick'");
        rightIconView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.OnClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is captured before super.unbind() so the clearing below does not depend on
        // mTarget afterwards.
        T target = this.mTarget;

        super.unbind();
        target.addAddressName = null;
        target.mTvPaternalName = null;
        target.addAddressDetial = null;
        target.addAddressCountry = null;
        target.addAddressState = null;
        target.addAddressCity= null;
        target.addAddressCode = null;
        target.addAddressPhone = null;
        target.messageDnd = null;
        target.addAddressEnter= null;
        target.addAddressCountryLayout= null;
        target.addAddressStateLayout= null;
        target.boom_delete_layout = null;
        target.addAddressCityLayout= null;
        target.addAddressX = null;
        target.addAddressEmail = null;
        target.tv_email_line = null;
        // Listeners are detached through the binder's own references, so the views stop holding
        // handlers that capture the activity. Each reference is then nulled, which makes unbind a
        // one-time call for this binder.
        enterView.setOnClickListener(null);
        enterView = null;
        countryLayoutView.setOnClickListener(null);
        countryLayoutView = null;
        stateLayoutView.setOnClickListener(null);
        stateLayoutView = null;
        cityLayoutView.setOnClickListener(null);
        cityLayoutView = null;
        rightIconView.setOnClickListener(null);
        rightIconView = null;
    }
}
