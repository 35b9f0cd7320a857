package com.gartabex.customer.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import com.gartabex.customer.R;
import com.gartabex.customer.view.ProgressDashboardView;
import com.gartabex.customer.view.ScrollerNumberPicker;

import java.util.ArrayList;

/**
 * Popups of the rental and charging screens (return car, coupon won, charge hints, charge
 * reminder time), shown over a dimmed screen on the given parent view. A tap on one of a popup's
 * buttons closes it and then hands the tapped view to the caller's listener, which tells the
 * buttons apart by id. A tap on the dimmed area only closes it.
 */
public class PopupHelper {

    private static final int DIM_COLOR = 0x7776746F;

    private Context context;
    private View parent;
    private PopupWindow popupWindow;

    public PopupHelper(Context context, View parent) {
        this.context = context;
        this.parent = parent;
    }

    /**
     * Return the car now (pop_jiesuan_tv_liji) or go to a charging pile first
     * (pop_jiesuan_tv_chongdian); shown at the bottom.
     */
    public void showSettlePopup(View.OnClickListener listener) {
        View view = inflate(R.layout.popup_settle);
        show(view, Gravity.BOTTOM, listener,
                R.id.pop_jiesuan_tv_liji, R.id.pop_jiesuan_tv_chongdian, R.id.pop_jiesuan_tv_cancel);
    }

    /**
     * A coupon won: amount, type and validity, with one confirm button (pop_coupon_tv_ok).
     */
    public void showCouponPopup(String money, String couponType, String validity, View.OnClickListener listener) {
        View view = inflate(R.layout.popup_coupon);
        ((TextView) view.findViewById(R.id.pop_coupon_tv_money)).setText(money + "元");
        ((TextView) view.findViewById(R.id.pop_coupon_tv_type)).setText(couponType);
        ((TextView) view.findViewById(R.id.pop_coupon_tv_validity)).setText("有效期：" + validity);
        show(view, Gravity.CENTER, listener, R.id.pop_coupon_tv_ok);
    }

    /**
     * An icon, a message and one button (pop_charge_tv_ok) with the given text.
     */
    public void showChargePopup(int iconRes, String message, String buttonText, View.OnClickListener listener) {
        View view = inflate(R.layout.popup_charge);
        ((ImageView) view.findViewById(R.id.pop_charge_iv_icon)).setImageResource(iconRes);
        ((TextView) view.findViewById(R.id.pop_charge_tv_message)).setText(message);
        ((TextView) view.findViewById(R.id.pop_charge_tv_ok)).setText(buttonText);
        show(view, Gravity.CENTER, listener, R.id.pop_charge_tv_ok);
    }

    /**
     * An icon, a title (hidden when empty) and two buttons, pop_charge_tv_ok and
     * pop_charge_tv_cancel, with the given texts.
     */
    public void showChargePopupWithTitle(int iconRes, String title, String okText, String cancelText, View.OnClickListener listener) {
        View view = inflate(R.layout.popup_charge_title);
        ((ImageView) view.findViewById(R.id.pop_charge_iv_icon)).setImageResource(iconRes);
        TextView titleView = (TextView) view.findViewById(R.id.pop_charge_tv_title);
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        ((TextView) view.findViewById(R.id.pop_charge_tv_ok)).setText(okText);
        ((TextView) view.findViewById(R.id.pop_charge_tv_cancel)).setText(cancelText);
        show(view, Gravity.CENTER, listener, R.id.pop_charge_tv_ok, R.id.pop_charge_tv_cancel);
    }

    /**
     * Reminder time: a day picker (今天/明天/后天, the listener's id is the day offset) and a
     * 24-hour time picker; buttons pop_charge_shehui_tixing_tv_ok and
     * pop_charge_shehui_tixing_iv_dismiss.
     */
    public void showTimeReminderPopup(ScrollerNumberPicker.OnSelectListener dayListener,
                                      TimePicker.OnTimeChangedListener timeListener,
                                      View.OnClickListener listener) {
        View view = inflate(R.layout.popup_time_reminder);
        setUpReminder(view, dayListener, timeListener);
        show(view, Gravity.CENTER, listener,
                R.id.pop_charge_shehui_tixing_tv_ok, R.id.pop_charge_shehui_tixing_iv_dismiss);
    }

    /**
     * The reminder popup with the given value shown above a gauge for choosing a charge level.
     */
    public void showTimeReminderPopupWithValue(String value,
                                               ScrollerNumberPicker.OnSelectListener dayListener,
                                               TimePicker.OnTimeChangedListener timeListener,
                                               View.OnClickListener listener,
                                               ProgressDashboardView.OnChangeValueListener valueListener) {
        View view = inflate(R.layout.popup_time_reminder_value);
        ((TextView) view.findViewById(R.id.pop_charge_shehui_tixing_tv_value)).setText(value);
        ((ProgressDashboardView) view.findViewById(R.id.pop_charge_shehui_tixing_dashboard))
                .setOnChangeValueListener(valueListener);
        setUpReminder(view, dayListener, timeListener);
        show(view, Gravity.CENTER, listener,
                R.id.pop_charge_shehui_tixing_tv_ok, R.id.pop_charge_shehui_tixing_iv_dismiss);
    }

    private void setUpReminder(View view, ScrollerNumberPicker.OnSelectListener dayListener,
                               TimePicker.OnTimeChangedListener timeListener) {
        ArrayList<String> days = new ArrayList<String>();
        days.add("今天");
        days.add("明天");
        days.add("后天");
        ScrollerNumberPicker dayPicker = (ScrollerNumberPicker) view.findViewById(R.id.pop_charge_shehui_tixing_picker_day);
        dayPicker.setData(days);
        dayPicker.setDefault(0);
        dayPicker.setOnSelectListener(dayListener);

        TimePicker timePicker = (TimePicker) view.findViewById(R.id.pop_charge_shehui_tixing_timepicker);
        timePicker.setIs24HourView(true);
        timePicker.setOnTimeChangedListener(timeListener);
    }

    private View inflate(int layoutRes) {
        return LayoutInflater.from(context).inflate(layoutRes, null);
    }

    private void show(View view, int gravity, final View.OnClickListener listener, int... buttonIds) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        final PopupWindow window = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        window.setBackgroundDrawable(new ColorDrawable(DIM_COLOR));
        window.setOutsideTouchable(true);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        View.OnClickListener buttonListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        };
        for (int id : buttonIds) {
            view.findViewById(id).setOnClickListener(buttonListener);
        }
        popupWindow = window;
        window.showAtLocation(parent, gravity, 0, 0);
    }
}
