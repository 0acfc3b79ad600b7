package dao;

import java.util.ArrayList;
import java.util.List;

import app.address.LabelData;

/** LabelTable: the app's texts per language. */
public interface LabelDao {
    void insertAll(ArrayList<LabelData> labels);

    List<LabelData> getByLanguage(String languageCode);
}
