/*
 * Feeds a paged, growing list of online levels to a list view. getCount reports one extra row
 * while more pages may exist, and rendering that row shows a loading view and starts a background
 * thread that fetches the next PAGE_SIZE levels through OnlineLevelStorage and unmarshals them.
 * The thread leaves its results in fetchedLevels and posts updateLevels to the handler, which
 * merges them into levels on the adapter's own thread, clears the running flag, and either
 * refreshes the list or replaces the picker dialog with an error. cancelThread only suppresses
 * that last UI reaction; fetched levels are still merged.
 */
package com.tallerio.consequence.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.tallerio.consequence.domain.levels.LevelDef;
import com.tallerio.consequence.lite.R;
import com.tallerio.consequence.storage.LevelDefMarshaller;
import com.tallerio.consequence.view.DialogUtil;
import com.tallerio.consequence.view.DrawManager;
import com.tallerio.consequence.view.LevelView;
import com.tallerio.consequence.view.PaintManager;

import java.util.ArrayList;
import java.util.List;

public class OnlineGameViewAdapter extends BaseAdapter
{
    private HomePageActivity hpa;
    private DrawManager drawManager;
    private List<LevelDef> levels = new ArrayList<LevelDef>();
    /**
     * Starts true, so the first getCount is 1 and the first getView starts loading.
     */
    private boolean moreLevels = true;
    /**
     * Handler() binds to the constructing thread's looper, so updateLevels runs there.
     */
    private Handler handler;
    public static final int PAGE_SIZE = 10;
    private boolean canceled;
    private boolean retrieveSuccessful;
    // Filled by the retriever thread; updateLevels hands them to the list on the main thread.
    private List<LevelDef> fetchedLevels = new ArrayList<LevelDef>();
    /**
     * A failed fetch leaves this unchanged, so the loading row stays and the next getView of it
     * retries.
     */
    private boolean fetchedMoreLevels = true;

    @Override
    public int getCount()
    {
        // Example: 20 loaded levels with more expected give 21 rows, the last one being the
        // loading row.
        return levels.size() + (moreLevels ? 1 : 0);
    }

    @Override
    public Object getItem(int position)
    {
        // Rows carry no item object or id; getView reads levels directly.
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    public OnlineGameViewAdapter(HomePageActivity hpa, Resources resources)
    {
        this.hpa = hpa;
        this.drawManager = new DrawManager(hpa, new PaintManager(resources));
        handler = new Handler();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        LayoutInflater li = (LayoutInflater) hpa.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View result;
        // Any position past the loaded levels is the loading row; rendering it is what requests
        // the next page.
        if(position >= levels.size())
        {
            retrieveLevels();
            result = li.inflate(R.layout.level_picker_loading_view, null);
        }
        else
        {
            LinearLayout layout;
            LevelView levelView;
            if(convertView != null && convertView instanceof LinearLayout)
            {
                layout = (LinearLayout) convertView;
                levelView = (LevelView) layout.findViewById(R.id.level_view);
            }
            else
            {
                layout = (LinearLayout) li.inflate(R.layout.level_picker_view, null);
                levelView = (LevelView) layout.findViewById(R.id.level_view);
                // A fresh row gets the shared DrawManager once; a recycled row keeps it and only
                // swaps the level.
                levelView.setDrawManager(drawManager);
            }

            levelView.setLevelDef(levels.get(position));
            result = layout;
        }

        return result;
    }

    /**
     * True from the start of a fetch until updateLevels runs; read and written only through the
     * synchronized accessors.
     */
    private boolean retrieverRunning = false;

    public synchronized boolean isRetrieverRunning()
    {
        return retrieverRunning;
    }

    public synchronized void setRetrieverRunning(boolean retrieverRunning)
    {
        this.retrieverRunning = retrieverRunning;
    }

    private void retrieveLevels()
    {
        // Keeps a second thread from starting while a page is in flight, since getView for the
        // loading row can repeat many times.
        if(!isRetrieverRunning())
        {
            setRetrieverRunning(true);
            canceled = false;
            final Runnable retriever = new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        // Requests from the current count to count plus PAGE_SIZE; with 20 levels
                        // loaded that is from=20, to=30.
                        List<String> jsonLevels =
                                OnlineLevelStorage.listLevels(levels.size(), levels.size() + PAGE_SIZE);
                        // A short page, say 7 of 10, ends the list; exactly 10 keeps the loading
                        // row even if nothing follows, costing one more fetch.
                        fetchedMoreLevels = jsonLevels.size() == PAGE_SIZE;
                        LevelDefMarshaller marshaller = new LevelDefMarshaller();
                        for(String jsonLevel : jsonLevels)
                        {
                            fetchedLevels.add(marshaller.unmarshal(jsonLevel));
                        }
                        // Set only when every line unmarshalled; one bad line fails the page, yet
                        // levels parsed before it stay in fetchedLevels and are merged.
                        retrieveSuccessful = true;
                    }
                    catch (Exception e)
                    {
                        retrieveSuccessful = false;
                        Log.e("Consequence", "Failed to retrieve online levels", e);
                    }
                    finally
                    {
                        // Posted in finally so the flag is cleared and the UI reacts after success
                        // and failure alike.
                        handler.post(updateLevels);
                    }
                }
            };
            new Thread(retriever).start();
        }
    }

    private Runnable updateLevels = new Runnable()
    {
        @Override
        public void run()
        {
            // Merging before clearing the flag means the next fetch starts from the new count.
            levels.addAll(fetchedLevels);
            fetchedLevels.clear();
            moreLevels = fetchedMoreLevels;
            setRetrieverRunning(false);
            if(!canceled)
            {
                // On failure, or a successful fetch that still leaves the list empty, an error
                // dialog replaces the picker; otherwise the list is refreshed.
                if (!retrieveSuccessful || levels.isEmpty())
                {
                    hpa.removeDialog(HomePageActivity.ONLINE_LEVEL_PICKER_DIALOG);
                    AlertDialog.Builder builder = new AlertDialog.Builder(hpa)
                        .setTitle("Failure retrieving levels")
                        .setMessage(retrieveSuccessful ? R.string.noLevelsFound : R.string.checkInternetConnection)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i)
                            {
                                dialogInterface.dismiss();
                            }
                        });

                    DialogUtil.showDialog(builder, hpa);
                }
                else
                {
                    notifyDataSetChanged();
                }
            }
        }
    };

    public void cancelThread()
    {
        // The running thread and its network call continue; only updateLevels' reaction is
        // skipped.
        canceled = true;
    }

}
