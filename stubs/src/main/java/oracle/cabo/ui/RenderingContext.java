// Stand-in for the host UI framework's rendering context; the code only passes it through.
package oracle.cabo.ui;

public interface RenderingContext
{
}
