// Render kernels: each pixel of an ARGB image is lit by the lights; the output is one float per
// pixel: 0 for a transparent pixel, the lit brightness minus 0.5 (its sign: light or shadow),
// +/-infinity for a pixel no light reaches from above/below.
// Arguments: output, image (uchar4 per pixel, ARGB ints), lights (an int count, then Lights),
// samples (a Sample per pixel), the 4 x 4 model-view matrix, width, height.

inline float4 transform_point(__global const float *m, float4 p)
{
    return (float4)(dot((float4)(m[0], m[1], m[2], m[3]), p),
                    dot((float4)(m[4], m[5], m[6], m[7]), p),
                    dot((float4)(m[8], m[9], m[10], m[11]), p),
                    dot((float4)(m[12], m[13], m[14], m[15]), p));
}

inline void make_sample(__global const uchar4 *image, __global const float *mv, int width, int height,
                        int i, __global Sample *sample)
{
    int x = i % width;
    int y = i / width;
    uchar4 c = image[i];
    // bytes of a little-endian ARGB int: b, g, r, a
    float brightness = (0.114f * c.x + 0.587f * c.y + 0.299f * c.z) / 255.0f;
    float4 p = transform_point(mv, (float4)((float) x / width, (float) y / height, brightness, 1.0f));
    sample->px = p.x;
    sample->py = p.y;
    sample->pz = p.z;
    sample->nx = 0.0f;
    sample->ny = 0.0f;
    sample->nz = 1.0f;
    sample->brightness = c.w == 0 ? 0.0f : brightness;
}

inline float light_at(__global const uchar *lights, __global const Sample *s, int width, int smooth)
{
    int count = *((__global const int *) lights);
    __global const Light *light = (__global const Light *) (lights + 4);
    float sum = 0.0f;
    int reached = 0;
    for (int l = 0; l < count; l++) {
        float3 to = (float3)(light[l].x - s->px, light[l].y - s->py, light[l].z - s->pz);
        float d = length(to);
        if (d == 0.0f) continue;
        float facing = dot(to / d, (float3)(s->nx, s->ny, s->nz));
        if (facing <= 0.0f) continue;
        reached++;
        float falloff = smooth ? 1.0f / (1.0f + d * d) : 1.0f;
        sum += light[l].strength * facing * falloff * (float) light[l].size / (float) max(width, 1);
    }
    if (reached == 0) {
        return s->pz >= 0.0f ? INFINITY : -INFINITY;
    }
    return sum;
}

inline void shade(__global float *out, __global const uchar4 *image, __global const uchar *lights,
                  __global Sample *samples, __global const float *mv, int width, int height, int smooth)
{
    int i = get_global_id(0);
    if (i >= width * height) return;
    __global Sample *s = samples + i;
    make_sample(image, mv, width, height, i, s);
    if (s->brightness == 0.0f) {
        out[i] = 0.0f;
        return;
    }
    float lit = light_at(lights, s, width, smooth);
    out[i] = isinf(lit) ? lit : s->brightness * lit - 0.5f;
}

__kernel void shade_flat(__global float *out, __global const uchar4 *image, __global const uchar *lights,
                         __global Sample *samples, __global const float *mv, int width, int height)
{
    shade(out, image, lights, samples, mv, width, height, 0);
}

__kernel void shade_smooth(__global float *out, __global const uchar4 *image, __global const uchar *lights,
                           __global Sample *samples, __global const float *mv, int width, int height)
{
    shade(out, image, lights, samples, mv, width, height, 1);
}
