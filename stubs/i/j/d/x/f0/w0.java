// Stand-in for Firestore's UserData.Source: which call the data is parsed for.
package i.j.d.x.f0;

public enum w0 {
    Update
}
