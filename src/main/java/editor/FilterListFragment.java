package editor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garnobex.water3d.R;

import adapter.SelectableEffectAdapter;
import ads.AdUnit;
import app.ui.UiConfig;

/**
 * Shows the filter choices from AdUnit.units and passes the tapped index on to the callback.
 */
public class FilterListFragment extends Fragment implements SelectableEffectAdapter.EffectSelectListener {

    public interface FilterCallback {
        void onFilterSelected(int filterIndex);
    }
    UiConfig appConfig;
    RecyclerView recyclerView;
    SelectableEffectAdapter adapter;
    FilterCallback callback;

    public FilterListFragment() {
        appConfig = UiConfig.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.recycler, container, false);

        recyclerView = view.findViewById(R.id.recyclerView);
        // AdUnit.units is filled by LoadAdsTask, so the list is only complete once that task has
        // finished.
        adapter = new SelectableEffectAdapter(getActivity(), AdUnit.units, this);
        recyclerView.setAdapter(adapter);
        return view;
    }

    public void setCallback(FilterCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onEffectSelected(int index) {
        if (callback != null) {
            callback.onFilterSelected(index);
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
