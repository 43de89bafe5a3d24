/*
 * Builds subscription start and end dates from a server timestamp and passes them to the stored
 * callback. The start is the timestamp itself. The end adds the plan length, except when the trial
 * flag is false and the user may take a trial; in that case it adds seven days. SubscriptionDates
 * receives the raw start millis and both formatted dates.
 */
package app.callbacks4;

import com.network.eight.model.SubscriptionDates;
import com.network.eight.model.SubscriptionTimestampResponse;
import com.network.eight.model.LoggedInUserKt;

import app.core.TimeUtils;

import java.util.Calendar;
import java.util.Date;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class SubscriptionDatesCallback extends Lambda implements Function1 {
    public final Function1<SubscriptionDates, Unit> $callback;
    public final boolean $isTrialEligible;
    public final int $planMonths;

    public SubscriptionDatesCallback(boolean isTrialEligible, int i2, Function1<SubscriptionDates, Unit> function1) {
        super(1);
        this.$isTrialEligible = isTrialEligible;
        this.$planMonths = i2;
        this.$callback = function1;
    }

    @Override
    public final Object invoke(Object obj) {
        SubscriptionTimestampResponse it = (SubscriptionTimestampResponse) obj;
        Date date = new Date(it.getTimestamp());
        Calendar dcal = Calendar.getInstance();
        dcal.setTime(date);
        if (this.$isTrialEligible || !LoggedInUserKt.isTrialAllowedToUser()) {
            // Calendar field 2 is MONTH and 1 is YEAR, so a plan of 3 adds three months and a plan
            // of 12 adds one year. A plan of 6 matches no branch, and its end equals its start.
            int i = this.$planMonths;
            if (i == 1) {
                dcal.add(2, 1);
            } else if (i == 3) {
                dcal.add(2, 3);
            } else if (i == 12) {
                dcal.add(1, 1);
            }
        } else {
            // Field 5 is DAY_OF_MONTH, so the trial end falls seven days after the start.
            dcal.add(5, 7);
        }
        SubscriptionDates subscriptionDates = new SubscriptionDates(it.getTimestamp(), TimeUtils.INSTANCE.formatDate(it.getTimestamp()), TimeUtils.INSTANCE.formatDate(dcal.getTimeInMillis()));
        this.$callback.invoke(subscriptionDates);
        return Unit.INSTANCE;
    }
}
