// Stand-in for the ffmpeg library's response handler, under the short names the code calls:
// each method is told one event of a run and does nothing unless overridden.
package a.a.a;

public class d {
    /** Started. */
    public void a() {
    }

    /** One line of ffmpeg's output. */
    public void b(String line) {
    }

    /** Succeeded, with the whole output. */
    public void a(String output) {
    }

    /** Failed, with the whole output. */
    public void c(String output) {
    }

    /** Finished. */
    public void b() {
    }
}
