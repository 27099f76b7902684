// Stand-in for the host client's framework: the anchor of the graph nodes' SVG images (blank placeholders).
package images;

public class LoadSVGImage {
}
