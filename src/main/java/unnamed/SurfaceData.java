package unnamed;

import Geometry2.Bond;
import Geometry2.Matrix;

import java.util.List;

public class SurfaceData
{

    public SurfaceData()
    {
        points = null;
        offsetX = 0.0D;
        offsetY = 0.0D;
        transform = null;
        bonds = null;
        name = null;
        label = null;
        imagePath = null;
        width = 0.0D;
    }

    public List<Matrix> points;
    public double offsetX;
    public double offsetY;
    public Frame2 transform;
    public List<Bond> bonds;
    public String name;
    public String label;
    // The image file of the surface and its width in scene units (also called the ground tile and its extent).
    public String imagePath;
    public double width;
}
