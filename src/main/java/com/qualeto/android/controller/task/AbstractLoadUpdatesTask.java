/*
 * Loads a page of update entries for a list view in the background and merges them into the list's
 * adapter data according to a load mode. `onPreExecute` finds the adapter inside the list's header
 * wrapper and creates a fresh parameter map. Subclasses then fill that map through `addParam`, and
 * `call` sends it as a GET to `url`. `onSuccess` parses the entries and merges them. It then
 * stores the paging time, saves the data to `getFilename()`, enables or disables pull-to-load, and
 * preloads each distinct article. `onFinally` ends whichever spinner the mode started. Callers use
 * `execute(LoadMode)` so the mode is set before the task runs.
 */
package com.qualeto.android.controller.task;

import android.content.Context;
import android.widget.HeaderViewListAdapter;
import android.widget.Toast;

import com.google.inject.Inject;
import com.qualeto.android.commons.R;
import com.qualeto.android.controller.adapter.BaseUpdateInfosAdapter;
import com.qualeto.android.model.domain.LoadMode;
import com.qualeto.android.model.helper.FileHelper;
import com.qualeto.android.model.helper.HttpHelper;
import com.qualeto.android.model.helper.NetworkHelper;
import com.qualeto.android.model.helper.PreferencesHelper;
import com.qualeto.android.model.service.ArticleBatchDownloadService;
import com.qualeto.android.util.ToastUtil;
import com.qualeto.android.util.Utils;
import com.qualeto.android.view.XListView;
import com.qualeto.model.domain.mobile.MobileUpdateEntry;
import com.qualeto.model.service.JacksonMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.type.TypeReference;

public abstract class AbstractLoadUpdatesTask extends QualetoAsyncTask<JsonNode>{

    @Inject
    private HttpHelper httpHelper;
    
    @Inject
    private ArticleBatchDownloadService articleBatchDownloadService;
    
    @Inject
    private FileHelper fileHelper;

    @Inject
    private PreferencesHelper prefHelper;

    @Inject
    private NetworkHelper networkHelper;

    @Inject
    private JacksonMapper jacksonMapper;

    protected String url;

    protected BaseUpdateInfosAdapter updateInfosAdapter;

    protected BaseUpdateInfosAdapter.UpdatesData updatesData;

    protected XListView updateInfoListView;

    protected LoadMode loadMode;

    /**
     * When true, refreshed or replaced data (never a load-more page) is written to the file named
     * by `getFilename()`.
     */
    protected boolean shouldSave;

    /**
     * When true, a toast reports how many entries arrived.
     */
    private boolean showUpdateCount;

    /**
     * Created anew in `onPreExecute`, so `addParam` only works after that step and before `call`
     * sends the request.
     */
    private Map<String, Object> httpParams;

    protected AbstractLoadUpdatesTask(Context context, String url, XListView updateInfoListView, boolean shouldSave, boolean showUpdateCount){
        super(context);
        this.url = url;
        this.updateInfoListView = updateInfoListView;
        this.shouldSave = shouldSave;
        this.showUpdateCount = showUpdateCount;
    }

    @Override
    protected void onPreExecute() throws Exception {
        // The list's adapter must be a `HeaderViewListAdapter` that wraps a
        // `BaseUpdateInfosAdapter`; any other adapter makes these casts throw
        // `ClassCastException`.
        updateInfosAdapter = (BaseUpdateInfosAdapter)((HeaderViewListAdapter)updateInfoListView.getAdapter()).getWrappedAdapter();
        updatesData = updateInfosAdapter.getUpdatesData();

        httpParams = new HashMap<String, Object>();

        // The thumbnail policy is recomputed on every run from preferences and network state, so a
        // change in connectivity takes effect on the next load.
        updateInfosAdapter.setImageDisplayPolicy(Utils.getLoadThumbnailPolicy(prefHelper, networkHelper));
    }

    @Override
    public JsonNode call() throws Exception {
        return httpHelper.get(url, httpParams);
    }

    @Override
    protected void onSuccess(JsonNode result) throws Exception {
        LinkedList<MobileUpdateEntry> updateEntries =
                jacksonMapper.fromJson(result, new TypeReference<LinkedList<MobileUpdateEntry>>() {}, "updateEntries");
        // If no entry list can be read from the response, a report holding the login state and the
        // raw response (keyed by `url`) is sent, and the list is left unchanged.
        if(updateEntries == null){
            Map<String, Object> dataMap = new HashMap<String, Object>();
            dataMap.put("isLogin", userService.isLoggedIn());
            dataMap.put(url, result);
            new SendCustomReportTask().execute(dataMap, new NullPointerException(context.getPackageName() + ":AbstractLoadUpdatesTask.NullPointerException"), Thread.currentThread());
        }else{

            if(loadMode == LoadMode.REFRESH){

                // This must run before `addAllFirst`, because the count compares the new entries
                // with the list's current first entry.
                showUpdateCount(updateEntries);

                updatesData.addAllFirst(updateEntries, 20);
            }else if(loadMode == LoadMode.LOADMORE){

                // A load-more page is appended after the existing entries.
                updatesData.getUpdateInfos().addAll(updateEntries);
            }else{

                if(showUpdateCount && !updateEntries.isEmpty()){
                    ToastUtil.show(context, String.format(context.getString(R.string.load_num_update_infos), updateEntries.size()), Toast.LENGTH_SHORT);
                }

                updatesData.setUpdateInfos(updateEntries);
            }

            // The stored max action time is the paging cursor that `getActionTimeInMs` returns for
            // load-more; when it is null, pull-to-load is turned off below.
            updatesData.setMaxActionTimeInMs(
                    jacksonMapper.fromJson(result, Long.class, "maxActionTimeInMs"));

            // Empty lists are never written, so an earlier saved copy stays in place.
            if(shouldSave && loadMode != LoadMode.LOADMORE && !updatesData.getUpdateInfos().isEmpty())
                fileHelper.write(updatesData.toStoreData(), getFilename());

            updateInfoListView.enablePullLoad(((BaseUpdateInfosAdapter)((HeaderViewListAdapter)updateInfoListView.getAdapter()).getWrappedAdapter()).getUpdatesData().getMaxActionTimeInMs() != null);

            // Item ids are de-duplicated in first-seen order; entries whose items are A, B, A give
            // the preload list [A, B].
            Set<String> itemIds = new HashSet<String>();
            List<String> preloadItemIds = new ArrayList<String>();

            for (MobileUpdateEntry updateEntry : updateEntries) {
                String itemId = updateEntry.getItem().getId();
                if(itemIds.add(itemId)){
                    preloadItemIds.add(itemId);
                }
            }

            articleBatchDownloadService.preload(preloadItemIds);
        }
    }

    /**
     * Counts the leading new entries that are newer than the current first entry, and stops at the
     * first one that is not. For example, with a head time of 100 and new times 130, 120, 100, 90,
     * the count is 2. This assumes entries arrive newest first. An empty current list reports
     * every new entry.
     */
    private void showUpdateCount(List<MobileUpdateEntry> updateEntries) {
        if(!showUpdateCount || updateEntries.isEmpty())
            return;

        if(!updatesData.getUpdateInfos().isEmpty()){
            long lastUpdateTime = updatesData.getUpdateInfos().get(0).getActionTime().getTime();

            int newUpdatesCount = 0;
            for (MobileUpdateEntry updateEntry : updateEntries) {
                if(updateEntry.getActionTime().getTime() > lastUpdateTime)
                    newUpdatesCount++;
                else
                    break;
            }

            if(newUpdatesCount>0)
                ToastUtil.show(context, String.format(context.getString(R.string.load_num_update_infos), newUpdatesCount), Toast.LENGTH_SHORT);
        }else{
            ToastUtil.show(context, String.format(context.getString(R.string.load_num_update_infos), updateEntries.size()), Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected void onFinally() throws RuntimeException {
        // Runs on success and on failure alike, so the list's loading indicator always stops.
        if(loadMode == LoadMode.LOADMORE)
            updateInfoListView.onLoadMoreComplete();
        else
            updateInfoListView.onRefreshComplete();
    }

    public abstract String getFilename();

    protected void addParam(String key, Object value) {
        httpParams.put(key, value);
    }

    /**
     * Returns the paging cursor only when the current mode is load-more; every other mode starts
     * from the newest entries, so it returns null.
     */
    protected Long getActionTimeInMs(LoadMode type) {
        if(loadMode == LoadMode.LOADMORE)
            return updatesData.getMaxActionTimeInMs();
        else
            return null;
    }

    /**
     * Stores the mode first because `onSuccess`, `onFinally` and `getActionTimeInMs` all branch on
     * it.
     */
    public void execute(LoadMode loadMode) {
        this.loadMode = loadMode;
        execute();
    }

    @Override
    protected void processOwnException(Exception e) throws RuntimeException {
        // Every exception this task handles itself produces the same generic load-error toast.
        ToastUtil.show(context, R.string.load_updates_error, Toast.LENGTH_SHORT);
    }
}
