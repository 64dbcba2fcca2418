/*
 * Stand-in for the map renderer of Google Play services, which this build doesn't have: Google
 * Maps draws nothing here. The served play-services-maps classes (GoogleMap, Marker, Circle,
 * Polygon, Polyline, UiSettings, CameraUpdateFactory, BitmapDescriptorFactory) hand every call to
 * delegate interfaces that Play services implements; this class implements them in memory. Shapes
 * added to the map are kept with their properties and read back through the real Marker, Circle,
 * Polygon and Polyline objects; camera updates are kept in order and move the camera's target; a
 * tap on the map or a marker drag is played to the listeners the code set, as a user's would.
 * SupportMapFragment.getMapAsync never answers without Play services, so the map reaches the code
 * through the code's own callback: fragment.onMapReady(MapStandIn.create().map()).
 */
package maps;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.maps.zze;
import com.google.android.gms.internal.maps.zzh;
import com.google.android.gms.internal.maps.zzt;
import com.google.android.gms.internal.maps.zzw;
import com.google.android.gms.internal.maps.zzz;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.IUiSettingsDelegate;
import com.google.android.gms.maps.internal.zzaj;
import com.google.android.gms.maps.internal.zzat;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MapStandIn {

    /** One camera update as CameraUpdateFactory made it: the factory method's name and arguments. */
    public static final class CameraMove {
        public final String kind;
        public final List<Object> args;

        CameraMove(String kind, Object[] args) {
            this.kind = kind;
            this.args = args == null ? List.of() : Arrays.asList(args);
        }

        @Override
        public String toString() {
            return kind + args;
        }
    }

    private final List<Shape> markers = new ArrayList<>();
    private final List<Shape> circles = new ArrayList<>();
    private final List<Shape> polygons = new ArrayList<>();
    private final List<Shape> polylines = new ArrayList<>();
    private final List<CameraMove> cameraMoves = new ArrayList<>();
    private final Map<String, Object> listeners = new HashMap<>();
    private final Shape uiSettings = new Shape("ui", null, null);
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 0, 0, 0);
    private int count;
    private final GoogleMap map;

    private MapStandIn() {
        uiSettings.proxy = proxy(IUiSettingsDelegate.class, uiSettings);
        map = new GoogleMap(proxy(IGoogleMapDelegate.class, this::onMapCall));
    }

    /** A new empty map; the first call also gives the maps factories their stand-in. */
    public static MapStandIn create() {
        // an icon is what it was made from: a resource id, a bitmap, a path
        BitmapDescriptorFactory.zza(proxy(zze.class, (p, method, args) -> method.getName().equals("asBinder") ? null
                : ObjectWrapper.wrap(args == null ? method.getName() : args[0])));
        CameraUpdateFactory.zza(proxy(ICameraUpdateFactoryDelegate.class, (p, method, args) -> method.getName().equals("asBinder") ? null
                : ObjectWrapper.wrap(new CameraMove(method.getName(), args))));
        return new MapStandIn();
    }

    public GoogleMap map() {
        return map;
    }

    public List<Marker> markers() {
        List<Marker> out = new ArrayList<>();
        for (Shape shape : markers) {
            out.add(new Marker((zzt) shape.proxy));
        }
        return out;
    }

    public List<Circle> circles() {
        List<Circle> out = new ArrayList<>();
        for (Shape shape : circles) {
            out.add(new Circle((zzh) shape.proxy));
        }
        return out;
    }

    public List<Polygon> polygons() {
        List<Polygon> out = new ArrayList<>();
        for (Shape shape : polygons) {
            out.add(new Polygon((zzw) shape.proxy));
        }
        return out;
    }

    public List<Polyline> polylines() {
        List<Polyline> out = new ArrayList<>();
        for (Shape shape : polylines) {
            out.add(new Polyline((zzz) shape.proxy));
        }
        return out;
    }

    /** The camera updates the code applied, oldest first. */
    public List<CameraMove> cameraMoves() {
        return cameraMoves;
    }

    /** A tap on the map at this point, as the map's click listener hears it. */
    public void click(LatLng point) throws Exception {
        ((zzaj) listeners.get("OnMapClickListener")).onMapClick(point);
    }

    /** A drag of a marker to this point: start, move, end, as the drag listener hears them. */
    public void drag(Marker marker, LatLng to) throws Exception {
        Shape shape = null;
        for (Shape each : markers) {
            if (new Marker((zzt) each.proxy).equals(marker)) {
                shape = each;
            }
        }
        zzat listener = (zzat) listeners.get("OnMarkerDragListener");
        listener.zzb((zzt) shape.proxy);
        shape.properties.put("Position", to);
        listener.zzd((zzt) shape.proxy);
        listener.zzc((zzt) shape.proxy);
    }

    // ---------------------------------------------------------------------------------------

    private Object onMapCall(Object proxy, Method method, Object[] args) {
        String name = method.getName();
        switch (name) {
            case "asBinder":
                return null;
            case "addMarker":
                return add(markers, "m", zzt.class, args[0]);
            case "addCircle":
                return add(circles, "c", zzh.class, args[0]);
            case "addPolygon":
                return add(polygons, "pg", zzw.class, args[0]);
            case "addPolyline":
                return add(polylines, "pl", zzz.class, args[0]);
            case "clear":
                markers.clear();
                circles.clear();
                polygons.clear();
                polylines.clear();
                return null;
            case "moveCamera":
            case "animateCamera":
                move(ObjectWrapper.unwrap((IObjectWrapper) args[0]));
                return null;
            case "getCameraPosition":
                return camera;
            case "getUiSettings":
                return uiSettings.proxy;
            default:
                if (name.startsWith("setOn") && args.length == 1) {
                    listeners.put(name.substring(3), args[0]);
                    return null;
                }
                throw new UnsupportedOperationException("GoogleMap." + name + " is not in the map stand-in");
        }
    }

    private void move(CameraMove move) {
        cameraMoves.add(move);
        switch (move.kind) {
            case "newLatLng":
                camera = new CameraPosition((LatLng) move.args.get(0), camera.zoom, camera.tilt, camera.bearing);
                break;
            case "newLatLngZoom":
                camera = new CameraPosition((LatLng) move.args.get(0), (Float) move.args.get(1), camera.tilt, camera.bearing);
                break;
            case "newLatLngBounds":
                camera = new CameraPosition(((LatLngBounds) move.args.get(0)).getCenter(), camera.zoom, camera.tilt, camera.bearing);
                break;
            case "newCameraPosition":
                camera = (CameraPosition) move.args.get(0);
                break;
            default:
                throw new UnsupportedOperationException("CameraUpdateFactory." + move.kind + " is not in the map stand-in");
        }
    }

    /** Adds a shape whose properties start as the options' getters give them. */
    private Object add(List<Shape> list, String prefix, Class<?> type, Object options) {
        Shape shape = new Shape(prefix + (++count), list, options);
        shape.proxy = proxy(type, shape);
        list.add(shape);
        return shape.proxy;
    }

    private static <T> T proxy(Class<T> type, InvocationHandler handler) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler));
    }

    /**
     * A marker, circle, polygon, polyline or the map's UI settings: a setter stores its value under
     * the property's name, a getter reads it back; remove() takes the shape off the map.
     */
    private static final class Shape implements InvocationHandler {
        final String id;
        final List<Shape> owner;
        final Map<String, Object> properties = new HashMap<>();
        Object proxy;

        Shape(String id, List<Shape> owner, Object options) {
            this.id = id;
            this.owner = owner;
            if (options == null) {
                return;
            }
            for (Method getter : options.getClass().getMethods()) {
                String name = getter.getName();
                if (getter.getParameterCount() == 0 && !Modifier.isStatic(getter.getModifiers())
                        && getter.getDeclaringClass() == options.getClass()
                        && (name.startsWith("get") || name.startsWith("is"))) {
                    try {
                        properties.put(name.substring(name.startsWith("is") ? 2 : 3), copy(getter.invoke(options)));
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            String name = method.getName();
            int size = args == null ? 0 : args.length;
            switch (name) {
                case "asBinder":
                    return null;
                case "toString":
                    return id + properties;
                case "hashCode":
                    return System.identityHashCode(proxy);
                case "equals":
                case "zzb": // equals, circle, polygon, polyline
                    return proxy == args[0];
                case "zzj": // hashCode; with an argument: equals, marker
                    return size == 0 ? (Object) System.identityHashCode(proxy) : (Object) (proxy == args[0]);
                case "getId":
                    return id;
                case "remove":
                    owner.remove(this);
                    return null;
                case "zzg": // setIcon, marker
                    properties.put("Icon", ObjectWrapper.unwrap((IObjectWrapper) args[0]));
                    return null;
                case "setAnchor":
                    properties.put("AnchorU", args[0]);
                    properties.put("AnchorV", args[1]);
                    return null;
                default:
                    break;
            }
            if (name.startsWith("set") && size == 1) {
                properties.put(name.substring(3), copy(args[0]));
                return null;
            }
            if ((name.startsWith("get") || name.startsWith("is")) && size == 0) {
                Object value = copy(properties.get(name.substring(name.startsWith("is") ? 2 : 3)));
                Class<?> type = method.getReturnType();
                if (value == null && type.isPrimitive()) {
                    return type == boolean.class ? (Object) false : type == double.class ? (Object) 0d
                            : type == float.class ? (Object) 0f : (Object) 0;
                }
                return value;
            }
            throw new UnsupportedOperationException(id + "." + name + " is not in the map stand-in");
        }

        /** Point lists are copied both ways, as the real map keeps its own. */
        private static Object copy(Object value) {
            return value instanceof List ? new ArrayList<>((List<?>) value) : value;
        }
    }
}
