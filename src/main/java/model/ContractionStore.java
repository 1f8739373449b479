package model;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide list of the recorded contractions, kept in a file of the app's private storage.
 * The list object never changes, so adapters may hold it.
 */
public final class ContractionStore {
    private static final String FILE_NAME = "contractions.dat";
    /**
     * The instance is created eagerly, and the list holds saved data only after init has run.
     */
    private static final ContractionStore instance = new ContractionStore();

    public final ArrayList<Contraction> contractions = new ArrayList<>();

    private ContractionStore() {}

    public static ContractionStore getInstance() {
        return instance;
    }

    /**
     * Replaces the list with the saved one; with nothing saved, or an unreadable file, the list is
     * left empty.
     */
    @SuppressWarnings("unchecked")
    public void init(Context context) {
        // Clearing, rather than assigning a new list, keeps the one object that adapters hold.
        contractions.clear();
        try (ObjectInputStream in = new ObjectInputStream(context.openFileInput(FILE_NAME))) {
            // Old files read back only while Contraction keeps the same serialVersionUID;
            // otherwise the read fails and the list stays empty.
            contractions.addAll((List<Contraction>) in.readObject());
        } catch (FileNotFoundException e) {
            // nothing saved yet
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void save(Context context) {
        try (ObjectOutputStream out = new ObjectOutputStream(
                context.openFileOutput(FILE_NAME, Context.MODE_PRIVATE))) {
            // The whole list replaces the file each time. Failures are only printed, so the caller
            // is not told.
            out.writeObject(contractions);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
