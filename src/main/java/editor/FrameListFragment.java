package editor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garnobex.water3d.R;

import adapter.SelectableEffectAdapter;
import ads.Frame;
import app.ui.UiConfig;

/**
 * Shows the frame choices from Frame.frames and passes the tapped index on to the callback.
 */
public class FrameListFragment extends Fragment implements SelectableEffectAdapter.EffectSelectListener {

    public interface FrameCallback {
        void onFrameSelected(int frameIndex);
    }
    UiConfig appConfig;
    RecyclerView recyclerView;
    SelectableEffectAdapter adapter;
    FrameCallback callback;

    public FrameListFragment() {
        appConfig = UiConfig.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.recycler, container, false);

        recyclerView = view.findViewById(R.id.recyclerView);
        // Frame.frames is filled by LoadFramesTask, so the list is only complete once that task has
        // finished.
        adapter = new SelectableEffectAdapter(getActivity(), Frame.frames, this);
        recyclerView.setAdapter(adapter);
        return view;
    }

    public void setCallback(FrameCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onEffectSelected(int index) {
        if (callback != null) {
            callback.onFrameSelected(index);
        }
    }

    /**
     * Does nothing until onCreateView has created the adapter.
     */
    public void highlight(int itemIndex) {
        if (adapter != null) {
            adapter.setSelectedIndex(itemIndex);
        }
    }
}
