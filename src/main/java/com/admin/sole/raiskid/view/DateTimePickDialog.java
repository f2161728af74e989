/*
 * Wraps an AlertDialog with a DatePicker and an optional TimePicker. On OK it writes the chosen
 * value into a TextView and posts it on EventBus under "dateTimeSelect". Each constructor builds
 * the dialog at once through dateTimePicKDialog, so show can be called right after construction.
 * dateType picks the first date and the allowed range in initDatePicker, and isNeedTime decides
 * whether time is shown and the output format. Both pickers report changes to this object;
 * onDateChanged rebuilds dateTime from the pickers' current values and ignores its arguments,
 * which is why it can be called with dummy values.
 */
package com.admin.sole.raiskid.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.action.MChatApplication;
import com.admin.sole.raiskid.utils.ApiUtils;
import com.admin.sole.raiskid.utils.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.simple.eventbus.EventBus;

public class DateTimePickDialog implements DatePicker.OnDateChangedListener,
		TimePicker.OnTimeChangedListener {

	/**
	 * Only the three-argument boolean constructor sets this; the other constructors leave it
	 * false.
	 */
	private boolean isNeedTime = false;
	private DatePicker datePicker;
	private TimePicker timePicker;
	private TextView inputDate;
	private AlertDialog mAlertDialog;
	private String dateTime;
	private Activity activity;
	/**
	 * -1 selects initDatePicker's default branch; only the dateStr constructor sets another value.
	 */
	private int dateType = -1;

	public DateTimePickDialog(Activity activity, TextView inputDate) {
		this.activity = activity;
		this.inputDate = inputDate;
		dateTimePicKDialog("");
	}

	public DateTimePickDialog(Activity activity, TextView inputDate,
			String dateStr, int dateType) {
		this.activity = activity;
		this.inputDate = inputDate;
		this.dateType = dateType;
		if (ApiUtils.isNotEmpty(dateStr)) {
			dateTimePicKDialog(dateStr);
		} else {
			dateTimePicKDialog("");
		}
	}

	public DateTimePickDialog(Activity activity, TextView inputDate,
			boolean isNeedTime) {
		this.activity = activity;
		this.inputDate = inputDate;
		this.isNeedTime = isNeedTime;
		dateTimePicKDialog("");
	}

	public void init(TimePicker timePicker) {
		// 24-hour view, starting at the current hour and minute.
		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
	}

	public void initDatePicker(DatePicker datePicker, String dateStr) {
		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		int year = 0;
		int monthOfYear = 0;
		int dayOfMonth = 0;
		// 1 starts today with nothing later than now; 2 starts at dateStr; 3 starts today with
		// nothing earlier than about now; any other value starts three months on.
		switch (dateType) {
		case 1:
			datePicker.init(calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE),
					this);
			datePicker.setMaxDate(System.currentTimeMillis());
			break;
		case 2:
			if (ApiUtils.isNotEmpty(dateStr)) {
				// dateStr must be at least 10 characters: year in characters 0-3, month in 5-6, day
				// in 8-9. One is subtracted from the month because DatePicker months are 0-based.
				year = Integer.valueOf(dateStr.substring(0, 4));
				monthOfYear = Integer.valueOf(dateStr.substring(5, 7)) - 1;
				dayOfMonth = Integer.valueOf(dateStr.substring(8, 10));
				// Dashes become slashes before the string is parsed by the Date(String)
				// constructor, so a yyyy-MM-dd string is read as yyyy/MM/dd.
				int diff = AppUtils.daysFromToday(new Date(dateStr.replace("-",
						"/").trim()));
				// A positive diff puts the floor at the current month, otherwise at the month of
				// dateStr. A parse failure leaves no floor.
				if (diff > 0) {
					try {
						datePicker.setMinDate(AppUtils.parseMonthYear(
								AppUtils.currentMonthYear()).getTime());
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					try {
						datePicker.setMinDate(AppUtils.parseMonthYear(dateStr)
								.getTime());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				datePicker.init(year, monthOfYear, dayOfMonth, this);
			} else {
				datePicker.init(calendar.get(Calendar.YEAR),
						calendar.get(Calendar.MONTH),
						calendar.get(Calendar.DATE), this);
			}
			break;
		case 3:
			datePicker.init(calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE),
					this);
			// The floor is one second before the current time.
			datePicker.setMinDate(System.currentTimeMillis() - 1000);
			break;
		default:
			datePicker.init(calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH) + 3,
					calendar.get(Calendar.DATE), this);
			datePicker.setMinDate(System.currentTimeMillis() - 1000);
			break;
		}
	}

	public void dateTimePicKDialog(String date) {
		// The default locale is set from the app configuration, which is also the locale the
		// SimpleDateFormat in onDateChanged uses.
		Locale.setDefault(activity.getResources().getConfiguration().locale);
		LinearLayout dateTimeLayout = (LinearLayout) View.inflate(activity,
				R.layout.time_date_choose_view, null);
		datePicker = (DatePicker) dateTimeLayout.findViewById(R.id.datepicker);
		timePicker = (TimePicker) dateTimeLayout.findViewById(R.id.timepicker);
		// With time shown, the date picker ignores the date argument and starts from dateType's
		// rule.
		if (isNeedTime) {
			init(timePicker);
			initDatePicker(datePicker, "");
			timePicker.setOnTimeChangedListener(this);
		} else {
			initDatePicker(datePicker, date);
			timePicker.setVisibility(View.GONE);
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(activity,
				AlertDialog.THEME_HOLO_LIGHT);
		builder.setView(dateTimeLayout);
		builder.setTitle(MChatApplication.getInstance().getResources().getString(R.string.please_select));
		builder.setPositiveButton(MChatApplication.getInstance().getResources().getString(R.string.setting),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						// Shows dateTime as onDateChanged last formatted it, and posts the
						// AppUtils.formatDate result of that same string.
						inputDate.setText(dateTime);
						EventBus.getDefault().post(AppUtils.formatDate(dateTime),
								"dateTimeSelect");
					}
				});
		builder.setNegativeButton(MChatApplication.getInstance().getResources().getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				});

		mAlertDialog = builder.create();
		// Fills dateTime from the starting picker values, so OK works even when the user changes
		// nothing.
		onDateChanged(null, 0, 0, 0);
	}

	public void show() {
		// Guards against showing the same dialog twice.
		if (!mAlertDialog.isShowing()) {
			mAlertDialog.show();
		}
	}

	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		// A time change rebuilds the whole value through the date handler.
		onDateChanged(null, 0, 0, 0);
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat sdf = null;
		// The pickers are read directly. For example, day 5 with month index 2 gives "05/03/yyyy",
		// because Calendar months start at 0 while MM prints from 1.
		if (isNeedTime) {
			calendar.set(datePicker.getYear(), datePicker.getMonth(),
					datePicker.getDayOfMonth(), timePicker.getCurrentHour(),
					timePicker.getCurrentMinute());
			sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		} else {
			calendar.set(datePicker.getYear(), datePicker.getMonth(),
					datePicker.getDayOfMonth());
			sdf = new SimpleDateFormat("dd/MM/yyyy");
		}
		dateTime = sdf.format(calendar.getTime());
	}

}
