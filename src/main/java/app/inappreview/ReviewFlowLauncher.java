package app.inappreview;

import app.image.ReviewManagerImpl;
import app.log.Logger2;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;

import review.ReviewDetails;
import review.ReviewResultReceiver;

import support.TaskCompletionHolder;

import text.StringBuilders;

import java.util.concurrent.Executor;

import tasks.CompletionListener;
import tasks.ListenerEntry;
import tasks.Task;
import tasks.TaskExecutors;

/**
 * Requests completion listener: on success it starts the review dialog and records the shown time
 * once that flow succeeds; on failure it only logs.
 */
public final class ReviewFlowLauncher<ResultT> implements CompletionListener<ReviewDetails> {

    public final AbstractInAppReview reviewer;
    public final ReviewManagerImpl reviewManager;
    public final Activity activity;

    @Override
    public final void onComplete(Task<ReviewDetails> request) {
        if (request.isSuccessful()) {
            Object reviewInfoObj = request.getResult();
            ReviewDetails reviewInfo = (ReviewDetails) reviewInfoObj;
            Logger2.debugReview(reviewer, "reviewInfo: " + reviewInfo);
            ReviewManagerImpl manager = this.reviewManager;
            Activity activity = this.activity;
            Intent intent = new Intent(activity, PlayCoreDialogWrapperActivity.class);
            intent.putExtra("confirmation_intent", reviewInfo.confirmationIntent());
            // The result receiver completes this holder's task when the review flow reports back,
            // which triggers the listener below.
            TaskCompletionHolder holder = new TaskCompletionHolder(19);
            intent.putExtra("result_receiver", new ReviewResultReceiver((Handler) manager.handler, holder));
            activity.startActivity(intent);
            Task task = (Task) holder.task;
            CompletionListener listener = new CompletionListener<Void>() {
                @Override
                public final void onComplete(Task<Void> result) {
                    if (result.isSuccessful()) {
                        Logger2.debugReview(reviewer, "The flow has finished successful");
                        // Only a successful flow moves the last shown time, so a failed flow does
                        // not restart the one-day interval.
                        reviewer.localStorage.putLong(reviewer.lastShownTimeKey(), reviewer.currentTimeMillis());
                    } else {
                        Logger2.infoReview(
                                reviewer,
                                StringBuilders.create("The flow has finished with exception: ")
                                        .append(result.getException())
                                        .toString());
                    }
                }
            };
            Executor executor = TaskExecutors.DEFAULT;
            // The listener is registered before notifying, so it is called through the default
            // executor.
            task.listeners.add(new ListenerEntry(executor, listener));
            task.notifyListeners();
        } else {
            // A failed request leaves stored values unchanged, so a later tryShowInAppReview call
            // can request again.
            Logger2.infoReview(
                    reviewer, StringBuilders.create("Not successful requested review Flow: ").append(request.getException()).toString());
        }
    }

    public ReviewFlowLauncher(AbstractInAppReview reviewer, ReviewManagerImpl reviewManager, Activity activity) {
        this.reviewer = reviewer;
        this.reviewManager = reviewManager;
        this.activity = activity;
    }
}
